/*
 * Limits typed text so that each character counts one and each ideograph in U+4E00–U+9FA5 counts
 * one more. filter measures the text kept from dest plus the incoming source. When the total
 * passes MAX_EN, it shows a toast and replaces source with a shorter prefix. getSubSequence picks
 * that prefix by measuring each candidate in GB2312 bytes.
 */
package cn.brivarix.live.util.text;

import android.text.InputFilter;
import android.text.Spanned;

import cn.brivarix.live.util.ToastUtils;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.evvovo.common.R;

public class NameLengthFilter implements InputFilter{
    /**
     * 最大长度
     */
    int MAX_EN;
    /**
     * 文字编码（中文）
     */
    public static final String CHARSET_CHINESE = "GB2312";
    /**
     * 正则：中文
     */
    String regEx = "[\\u4e00-\\u9fa5]";

    public NameLengthFilter( int _MAX_EN) {
        MAX_EN = _MAX_EN;
    }

    /**
     * 获取字符串按中文编码的字节数
     */
    private int getBytesCount(CharSequence str){
        return str.toString().getBytes(Charset.forName(CHARSET_CHINESE)).length;
    }

    /**
     * 获取中文字符的个数
     */
    private int getChineseCount(String str){
        int count = 0;
        //获取中文字符出现的个数
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            // The pattern has no capturing groups, so groupCount() is 0 and this inner loop adds
            // exactly one per match.
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * 获取剩余的取值长度
     */
    private CharSequence getSubSequence(CharSequence str, int maxLength){
        int aLength = str.length() + getChineseCount(str.toString());//先获取字符串的长度
        if(maxLength <= 0)
            return "";
        if(aLength <= maxLength)    //长度小于剩余长度 返回原来的值
            return str;
        int i=1;
        // Grows the prefix one character at a time and returns the last prefix whose GB2312 byte
        // count still fits. With maxLength 3, "中文ab" gives "中": "中" takes 2 bytes and "中文" takes
        // 4.
        while (i <= aLength) {
            if (i <= str.length() && str.subSequence(0, i).toString().getBytes(Charset.forName(CHARSET_CHINESE)).length > maxLength)
                return str.subSequence(0, i-1);
            i++;
        }
        return str.subSequence(0, 0);

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Every character counts 1 and each ideograph counts 1 more, so "ab中" measures 4. The
        // part of dest kept outside dstart..dend and the whole of source are measured.
        String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int lengthInput = kept.length() + getChineseCount(kept);  //获取已有内容的长度
        int lengthInitial =   source.toString().length()+ getChineseCount(source.toString()) ;   //获取新输入内容的长度
        if(lengthInitial + lengthInput > MAX_EN ){
            ToastUtils.showShort(R.string.brivarix_title_input_limit_new);
            // Only the budget left after the kept text is offered. For example, MAX_EN 10 with
            // kept text measuring 8 leaves 2. A zero or negative budget yields an empty string, so
            // nothing is inserted.
            source = getSubSequence(source, MAX_EN - lengthInput);
        }
        return source;
    }
}
