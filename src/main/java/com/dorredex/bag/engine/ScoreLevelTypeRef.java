/*
 * Captures ArrayList<ScoreLevel> as a fastjson TypeReference, holding the IntegralLevelCallback
 * passed to its constructor.
 */
package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.ScoreLevel;

import java.util.ArrayList;

class ScoreLevelTypeRef
		extends
		TypeReference<ArrayList<ScoreLevel>> {

	final IntegralLevelCallback engine;

	ScoreLevelTypeRef(IntegralLevelCallback engine) {
		this.engine = engine;
	}

}
