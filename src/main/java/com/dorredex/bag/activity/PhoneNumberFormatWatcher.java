/*
 * Keeps the phone field in a 3-4-4 layout with spaces at indices 3 and 8 and at most 13
 * characters. The next button is enabled only while the field is non-empty. Each edit made from
 * onTextChanged changes the Editable, which runs the watcher again until getFormatState returns 0.
 */
package com.dorredex.bag.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumberFormatWatcher implements TextWatcher
{
    final InputPhoneNumberFragment fragment;

    PhoneNumberFormatWatcher(InputPhoneNumberFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {

    }

    /**
     * s 改变后的字符串 start 字符串开始改变的位置 before 被改变的字符长度 count 新输入字符数
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if (s.length() > 0)
        {
            fragment.nextButton.setEnabled(true);
        }
        else
        {
            fragment.nextButton.setEnabled(false);
        }

        Editable editable = fragment.phoneEdit.getEditableText();
        // A one-character deletion at index 3 or 8 removes a separator. Returning here keeps the
        // space from being inserted again at once.
        if (before == 1 && (start == 3 || start == 8))
        {
            // 删除的是分隔空格
            return;
        }

        // For example, typing "1381" gives state 2, and a space is inserted to make "138 1". At
        // "138 1234 56789" (14 characters) the state is 4, and the last character is dropped.
        switch (getFormatState(editable.toString()))
        {
        case 0:
            break;
        case 1:
            int sad = findSpaceIndex(editable.toString());
            editable.delete(sad, sad + 1);
            break;
        case 2:
            editable.insert(3, String.valueOf(' '));
            break;
        case 3:
            editable.insert(8, String.valueOf(' '));
            break;
        case 4:
            int length = editable.length();
            editable.delete(length - 1, length);
            break;
        case -1:
            break;
        }
    }

    /**
     * 返回输入框中不在第3、8位的空格的下标，没有则返回-1
     */
    private int findSpaceIndex(String string)
    {
        if (string == null)
        {
            return -1;
        }
        for (int i = 0; i < string.length(); i++)
        {
            // Indices 3 and 8 are skipped because spaces there are the expected separators.
            if (i == 3 || i == 8)
                continue;
            if (string.charAt(i) == ' ')
                return i;
        }
        return -1;
    }

    /**
     * 判断字符串空格存在情况 0：符合格式； 1：有不必要的空格； 2：第三个字符不是空格；3：第八个字符不是空格；4：字符太长；-1：字符串为空
     */
    private int getFormatState(String string)
    {
        if (string != null)
        {
            // Checks are made in this order, so stray spaces are removed before missing separators
            // are added and before the length is trimmed.
            if (findSpaceIndex(string) != -1)
                return 1;
            else if (string.length() > 3 && string.charAt(3) != ' ')
                return 2;
            else if (string.length() > 8 && string.charAt(8) != ' ')
                return 3;
            else if (string.length() > 13)
                return 4;
            else
                return 0;
        }
        else
            return -1;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
