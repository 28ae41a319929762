/*
 * Orders friends by their sort letters with plain string comparison, except that a "#" entry sorts
 * after every entry that is not "#".
 */
package com.lanmevel.sunmobile.util;

import com.lanmevel.sunmobile.entity.MyFriendListEntity;

import java.util.Comparator;

/**
 * 按首字母给好友排序，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<MyFriendListEntity> {

	@Override
	public int compare(MyFriendListEntity o1, MyFriendListEntity o2) {
		String a = o1.getSortLetters();
		String b = o2.getSortLetters();
		if ("#".equals(a) && !"#".equals(b)) {
			return 1;
		}
		if ("#".equals(b) && !"#".equals(a)) {
			return -1;
		}
		// Two "#" entries reach this point and compare equal.
		return a.compareTo(b);
	}
}
