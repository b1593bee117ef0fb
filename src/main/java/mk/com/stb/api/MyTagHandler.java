package mk.com.stb.api;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * Custom TagHandler for {@link android.widget.TextView}
 * with Html.fromHtml. Supports ul, ol, dd and li tags.
 */
public class MyTagHandler implements Html.TagHandler {

    /**
     * Counts items in the current ol. It resets when a list opens and is restored from
     * m_indices when that list closes.
     */
    private int m_index = 0;
    /**
     * Saved counters of the enclosing lists, one per entry of m_parents.
     */
    private List<Integer> m_indices = new ArrayList<>();
    /**
     * Stack of open list tags; its size sets the indent depth.
     */
    private List<String> m_parents = new ArrayList<>();

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output,
                          final XMLReader xmlReader) {
        if (tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {
            if(opening) {
                m_parents.add(tag);
                m_indices.add(m_index);
                m_index = 0;
                output.append("\n\n");
            } else {
                // Removes the last equal entry, so the innermost open list closes.
                int i = m_parents.lastIndexOf(tag);
                if (i >= 0) {
                    m_parents.remove(i);
                    m_index = m_indices.remove(i);
                } else {
                    m_index = 0;
                }
            }
        } else if(tag.equals("li") && !opening) {
            // Runs on the closing tag, so the item text is already in the output.
            handleListTag(output);
        }
    }

    private void handleListTag(final Editable output) {
        // Needs an open ul, ol or dd; an li outside any list throws IndexOutOfBoundsException.
        // Under dd nothing is added.
        if (m_parents.get(m_parents.size() - 1).equals("ul")) {
            output.append("\n");
            String[] split = output.toString().split("\n");
            int lastIndex = split.length - 1;
            // split drops the trailing empty string, so the last part is the item text. With
            // "...\nfoo\n", start points at 'f'.
            int start = output.length() - split[lastIndex].length() - 1;
            // The indent grows 15 per nesting level, so depth 2 gives 30.
            output.setSpan(new BulletSpan(15 * m_parents.size()), start,
                    output.length(), 0);
        } else if (m_parents.get(m_parents.size() - 1).equals("ol")) {
            m_index++;
            output.append("\n");
            String[] split = output.toString().split("\n");
            int lastIndex = split.length - 1;
            int start = output.length() - split[lastIndex].length() - 1;
            output.insert(start, m_index + ". ");
            output.setSpan(new LeadingMarginSpan.Standard(15 * m_parents.size()), start,
                    output.length(), 0);
        }
    }
}
