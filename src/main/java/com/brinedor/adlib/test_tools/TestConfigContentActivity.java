/*
 * Displays the stored configuration JSON as text. The web config is preferred and is reformatted
 * with stringToJSON; when it is empty, the ad config is shown as stored, without reformatting.
 * stringToJSON makes one left-to-right pass, tracking nesting depth and whether it is inside a
 * string literal, and inserts line breaks and tabs around braces, brackets and commas.
 */
package com.brinedor.adlib.test_tools;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinedor.adlib.R;

import unnamed.AdConfigStore;

public class TestConfigContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_config_content);

        TextView configContent = findViewById(R.id.test_text_config_json);
        String jsonContent = AdConfigStore.getInstance(this).getWebConfigJson();
        // isEmpty treats both null and "" as empty, so either case falls back to the ad config.
        if (TextUtils.isEmpty(jsonContent)){
            jsonContent = AdConfigStore.getInstance(this).getAdConfigJson();
        }else {
            jsonContent = stringToJSON(jsonContent);
        }
        configContent.setText(jsonContent);
    }

    public void onClose(View view){
        finish();
    }



    // Pretty-prints a JSON string with line breaks and tab indentation; string values are copied as they are.
    public static String stringToJSON(String json) {
        // tabCount is the nesting depth and sets the tabs after each inserted line break. last
        // holds the previous character and is consulted only for a closing bracket.
        int tabCount = 0;
        char current;
        char last = 0;
        boolean quoted = false;
        boolean escaped = false;
        StringBuffer formatBuf = new StringBuffer();
        int jsonLength = json.length();
        // Example: {"a":[1,2]} comes out as six lines: {, tab "a": [, two tabs 1,, two tabs 2, tab
        // ], and }.
        for (int i = 0; i < jsonLength; last = current, i++) {
            current = json.charAt(i);
            // While quoted is set, every character is copied unchanged, including braces and
            // commas, so punctuation inside string values is not reformatted.
            if (quoted || current == '"') {
                // A quote opens or closes a string unless a backslash inside it escapes the quote.
                formatBuf.append(current);
                if (escaped) {
                    escaped = false;
                } else if (current == '\\') {
                    escaped = true;
                } else if (current == '"') {
                    quoted = !quoted;
                }
            } else if (current == '{') {
                tabCount++;
                formatBuf.append(current + "\n");
                formatBuf.append(getSpaceOrTab(tabCount));
            } else if (current == '}') {
                tabCount--;
                formatBuf.append("\n");
                formatBuf.append(getSpaceOrTab(tabCount));
                formatBuf.append(current);
            } else if (current == ',') {
                formatBuf.append(current + "\n");
                formatBuf.append(getSpaceOrTab(tabCount));
            } else if (current == ':') {
                formatBuf.append(current + " ");
            } else if (current == '[') {
                tabCount++;
                // An empty array stays "[]". The opening bracket gets no line break when the next
                // character closes it, and the closing branch sees last == '[' and adds none
                // either.
                if (json.charAt(i + 1) == ']') {
                    formatBuf.append(current);
                } else {
                    formatBuf.append(current + "\n");
                    formatBuf.append(getSpaceOrTab(tabCount));
                }
            } else if (current == ']') {
                tabCount--;
                if (last == '[') {
                    formatBuf.append(current);
                } else {
                    formatBuf.append("\n" + getSpaceOrTab(tabCount) + current);
                }
            } else {
                // Any other character outside strings, including whitespace already present, is
                // copied as it is.
                formatBuf.append(current);
            }
        }
        return formatBuf.toString();
    }

    /**
     * The indent is one tab per nesting level, and a depth of zero or below yields an empty
     * string.
     */
    private static String getSpaceOrTab(int tabCount) {
        StringBuffer sbTab = new StringBuffer();
        for (int i = 0; i < tabCount; i++) {
            sbTab.append('\t');
        }
        return sbTab.toString();
    }
}
