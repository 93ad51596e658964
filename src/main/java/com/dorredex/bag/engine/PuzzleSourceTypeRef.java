package com.dorredex.bag.engine;

import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.PicturePuzzleSource;

import java.util.ArrayList;

/**
 * Fastjson type token for ArrayList<PicturePuzzleSource>, letting parseObject build a typed list;
 * it keeps its owning callback.
 */
class PuzzleSourceTypeRef extends TypeReference<ArrayList<PicturePuzzleSource>> {
    final PuzzleSourceCallback owner;
    PuzzleSourceTypeRef(PuzzleSourceCallback owner) {
        super();
        this.owner = owner;
    }

}
