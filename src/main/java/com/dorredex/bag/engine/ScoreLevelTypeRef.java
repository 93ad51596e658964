package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.ScoreLevel;

import java.util.ArrayList;

class ScoreLevelTypeRef
		extends
		TypeReference<ArrayList<ScoreLevel>> {

	final ScoreLevelEngine engine;

	ScoreLevelTypeRef(ScoreLevelEngine engine) {
		this.engine = engine;
	}

}
