/*
 * Computes a contact's index letter from the first character of the user name, and owns the
 * GroupedList keyed by that letter.
 */
package com.dorredex.bag.im.index;

import com.dorredex.bag.bean.BaseUser;

import net.sourceforge.pinyin4j.PinyinHelper;

public class UserIndexer {

	private GroupedList<String, BaseUser> groups = new GroupedList<String, BaseUser>(new IndexKeyExtractor(this));

	public GroupedList<String, BaseUser> getGroups() {
		return groups;
	}

	public String getIndexLetter(BaseUser contact) {
		// An empty user name makes charAt(0) throw.
		char c = contact.getUserName().charAt(0);
		// 得到c字符串的拼音表示，如果不是汉字将返回null
		String[] pinyinLetters = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyinLetters == null) {
			// ASCII letters are uppercased by subtracting 32, so 'a' becomes 'A'; digits and other
			// symbols fall through to "#".
			if (c >= 'a' && c <= 'z') {
				c = (char) (c - 32);// 转换为大写码
			}
			if (c >= 'A' && c <= 'Z') {
				// 英文处理
				return String.valueOf(c);
			} else {
				// 除汉字和英文处理
				return "#";
			}
		} else {
			// pinyin4j gives lowercase readings with a tone digit, such as "zhang1", so
			// subtracting 32 from the first letter yields 'Z'. Only the first reading of a
			// multi-reading character is used.
			return String.valueOf((char) (pinyinLetters[0].charAt(0) - 32));
		}

	}
}
