/*
 * Collects the ranges and colors of cfont elements while Html.fromHtml builds its output. Every
 * callback first reads the current element's attributes by reflection, which updates nowTagColor
 * whenever a color attribute is present. An opening cfont records the current output length on
 * openIndex and pushes nowTagColor onto a stack keyed by that offset. A closing cfont pops both
 * and appends an AFontTag to mList.
 */
package cn.brivarix.live.ui.text;

import android.text.Editable;
import android.text.Html;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
    private static final String TAG_C_FONT = "cfont";
    private static final String TAG_C_A = "ca";
    /**
     * This is never reset, so a cfont without its own color attribute gets the last color seen on
     * any earlier element.
     */
    private String nowTagColor;
    private final HashMap<String, String> attributes = new HashMap<>();
    private Stack<Integer> openIndex = new Stack<>();
    public List<AFontTag> mList = new ArrayList<>();
    private SparseArray<Stack<String>> stackColor = new SparseArray<>();

    /**
     * Reads the current element's attributes from the parser internals via reflection
     * and remembers its color attribute.
     */
    private void processAttributes(final XMLReader xmlReader) {
        // Any failure along the reflective path is swallowed, leaving nowTagColor and attributes
        // unchanged.
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);
            for (int i = 0; i < len; i++) {
                // each attribute occupies five slots: local name at +1, value at +4
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
                if ("color".equals(data[i * 5 + 1])) {
                    nowTagColor = data[i * 5 + 4];
                }
            }
        } catch (final Exception e) {
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        processAttributes(xmlReader);
        // The comparison ignores case. Other tags only pass through processAttributes.
        if (tag.equalsIgnoreCase(TAG_C_FONT)) {
            if (opening) {
                openIndex.add(output.length());
                // Colors are stacked per offset because nested tags can open at the same position.
                // For example, two nested cfonts colored a and b both opening at offset 0 give the
                // stack [a, b]; the inner close pops b and the outer close pops a.
                if (stackColor.get(output.length()) == null) {
                    stackColor.put(output.length(), new Stack<String>());
                }

                stackColor.get(output.length()).add(nowTagColor);
            }
            else if (!openIndex.empty()) {
                int startIndex = openIndex.pop();
                String color;
                if (stackColor.get(startIndex) != null) {
                    color = stackColor.get(startIndex).pop();
                }
                else {
                    color = AFontTag.DEFAULT_FONT_COLOR;
                }
                // The end is the output length at the closing tag, so the range excludes the
                // character at end.
                mList.add(new AFontTag(startIndex, output.length(), color));
            }
        }
    }
}
