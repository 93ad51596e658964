/*
 * Adapts UserIndexer to the raw KeyExtractor type, so extractKey returns the user's index letter
 * as an Object for GroupedList.
 */
package com.dorredex.bag.im.index;

import com.dorredex.bag.bean.BaseUser;

class IndexKeyExtractor implements KeyExtractor {
	  final UserIndexer indexer;
	  
	  IndexKeyExtractor(UserIndexer paramUserIndexer)
	  {
	    indexer = paramUserIndexer;
	  }

	  public String getLetter(BaseUser paramBaseUser)
	  {
	    return indexer.getIndexLetter(paramBaseUser);
	  }


	@Override
	public Object extractKey(BaseUser user) {
		return getLetter(user);
	}
}
