/*
 * Orders strings so that Chinese characters sort by their pinyin reading from pinyin4j. Characters
 * are compared one position at a time. A difference at a position is decided by the first pinyin
 * reading when both characters have one, and by the character code otherwise. When all shared
 * positions tie, the shorter string comes first. compare casts both arguments to String, so any
 * other type throws ClassCastException.
 */
package com.dorredex.bag.im.util;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinComparator implements Comparator {


    /**
     * 获取汉字的第一个拼音
     *
     * @param chineseLanguage 汉字
     */
    private String getPinyinInitial(char chineseLanguage) {
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chineseLanguage);//获取汉语拼音
        if (pinyinArray == null) {
            return null;
        }
        // For a character with several readings only the first one is used. pinyin4j's readings
        // end with a tone digit, so '中' gives "zhong1" and '国' gives "guo2".
        String pinyin = pinyinArray[0];//获取第一个拼音
        return pinyin;
    }
    public int compareChinese(String s1,String s2){
        // Only the positions both strings have are compared; the rest is settled by length at the
        // end.
        int maxlen=s1.length()<s2.length()? s1.length():s2.length();
        for(int i=0;i<maxlen;i++){
            int cp1=s1.charAt(i);
            int cp2=s2.charAt(i);

            //当遇到增补字符时，多走一个字符
            if(Character.isSupplementaryCodePoint(cp1)||Character.isSupplementaryCodePoint(cp2)){
                i++;
            }

            if(cp1!=cp2){
                if(Character.isSupplementaryCodePoint(cp1)||Character.isSupplementaryCodePoint(cp2)){
                    return cp1-cp2;//增补字符的codePoint一定大于基本字符的codePoint
                }else{
                    String pinyin1=getPinyinInitial((char)cp1);
                    String pinyin2=getPinyinInitial((char)cp2);
                    // Characters without a pinyin reading, such as Latin letters or digits,
                    // compare by code: 'a' against 'b' gives -1. 'a' against '中' also gives a
                    // negative result, so Latin text sorts before Chinese.
                    if(pinyin1==null || pinyin2==null) return cp1 - cp2;
                    // Differing pinyin decides the order, so "国" sorts before "中" because "guo2"
                    // is less than "zhong1". Two different characters with equal pinyin tie here
                    // and the loop moves on to the next position.
                    if(!pinyin1.equals(pinyin2)) return pinyin1.compareTo(pinyin2);
                }
            }

        }
        // When every compared position ties, the shorter string comes first: "中" against "中国"
        // returns 1 - 2 = -1.
        return s1.length()-s2.length();
    }


    @Override
    public int compare(Object lhs, Object rhs) {
        String chn1 = (String) lhs;
        String chn2 = (String) rhs;
        return compareChinese(chn1,chn2);
    }
}
