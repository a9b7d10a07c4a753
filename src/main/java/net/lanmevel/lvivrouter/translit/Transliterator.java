/*
 * Converts names from the default language into another language in two stages. First an optional
 * rule swaps a leading or trailing word for its counterpart, moving it between prefix and suffix
 * position when needed. Then the language's engine runs over the whole text. Rules come from two
 * parallel string-array resources when an instance is built, and engines come from a static map
 * filled once. Default-language input is returned unchanged, and where no engine is registered the
 * engine stage passes text through.
 */
package net.lanmevel.lvivrouter.translit;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.lanmevel.function.Strings;
import net.lanmevel.text.CyrillicTransliterator;
import net.lanmevel.text.TextCursor;
import net.lanmevel.text.TextBuilder;
import net.lanmevel.text.TransliteratorHolder;

import ua.lviv.router.R;

public final class Transliterator {

    private static final Pattern pipePattern = Pattern.compile("\\|");

    private static final Map engines;

    private final Language language;

    private final TransliteratorHolder engine;

    private final Map rules;

    static {
        engines = new HashMap();
        // Only English gets an engine; any other language finds null here, and applyEngine then
        // returns its input as is.
        engines.put(Language.ENGLISH,
                new TransliteratorHolder(new CyrillicTransliterator()));
    }

    public Transliterator(Context context, Language language) {
        rules = new LinkedHashMap();
        this.language = language;

        this.engine = (TransliteratorHolder) engines.get(language);
        if (language != Language.defaultLanguage()) {
            loadRules(context);
        }
    }

    // Entries have the form "<affix ordinal>|<text>"; the text is padded
    // with a space on the side that joins the rest of the name.
    private void loadRules(Context context) {
        Resources resources = context.getResources();
        String[] defWords = resources.getStringArray(R.array.trDefWords);
        String[] words = resources.getStringArray(R.array.trWords);
        // defWords and words are parallel: entry i of one is the source and entry i of the other
        // its replacement, so words needs at least as many entries as defWords.
        for (int i = 0; i < defWords.length; i++) {
            Affix fromAffix = parseAffix(defWords[i]);
            String fromText = parseText(defWords[i]);
            if (fromAffix == Affix.PREFIX) {
                fromText = fromText + ' ';
            }
            else if (fromAffix == Affix.SUFFIX) {
                fromText = " " + fromText;
            }

            Affix toAffix = parseAffix(words[i]);
            String toText = parseText(words[i]);
            if (toAffix == Affix.PREFIX) {
                toText = toText + ' ';
            }
            else if (toAffix == Affix.SUFFIX) {
                toText = " " + toText;
            }

            // Example: "0|abc" paired with "1|xyz" stores key "abc " mapped to text " xyz", PREFIX
            // to SUFFIX; a later entry with the same key overwrites the earlier one.
            rules.put(fromText, new Rule(toText, fromAffix, toAffix));
        }
    }

    private static String parseText(String words) {
        String[] fields = pipePattern.split(words);
        // Only the field after the first pipe is kept; text containing a further pipe is cut off
        // there.
        return fields[1];
    }

    private static Affix parseAffix(String words) {
        String[] fields = pipePattern.split(words);
        int i = Integer.parseInt(fields[0]);
        // The number indexes Affix constants in declaration order: 0 is PREFIX and 1 is SUFFIX.
        return Affix.values()[i];
    }

    public final Language getLanguage() {
        return language;
    }

    public final CharSequence transliterate(String s) {
        CharSequence result = s;
        if (language != Language.defaultLanguage() && !Strings.isNullOrEmpty(s)) {
            Rule rule = null;
            int lastSpace = -1;
            int firstSpace = s.indexOf(' ');
            if (firstSpace >= 0) {
                // Keeps the trailing space so it lines up with the padding loadRules adds to
                // prefix keys; the fallback token keeps the leading space that suffix keys carry.
                String token = s.substring(0, firstSpace + 1);
                rule = (Rule) rules.get(token);
                if (rule == null) {
                    lastSpace = s.lastIndexOf(' ');
                    token = s.substring(lastSpace);
                    rule = (Rule) rules.get(token);
                }
            }

            if (rule == null) {
                result = applyEngine(s);
            }
            else {
                // Example: with key "abc " mapped to " xyz" (PREFIX to SUFFIX), "abc Main" becomes
                // "Main xyz"; with a suffix key " abc" mapped to "xyz " (SUFFIX to PREFIX), "Main
                // abc" becomes "xyz Main".
                StringBuilder t = new StringBuilder();
                if (rule.fromAffix == Affix.PREFIX) {
                    if (rule.toAffix == Affix.PREFIX) {
                        t.append(rule.text).append(s, firstSpace + 1, s.length());
                    }
                    else if (rule.toAffix == Affix.SUFFIX) {
                        t.append(s, firstSpace + 1, s.length()).append(rule.text);
                    }
                }
                else if (rule.fromAffix == Affix.SUFFIX) {
                    if (rule.toAffix == Affix.PREFIX) {
                        t.append(rule.text).append(s, 0, lastSpace);
                    }
                    else if (rule.toAffix == Affix.SUFFIX) {
                        t.append(s, 0, lastSpace).append(rule.text);
                    }
                }

                // The rebuilt text goes through the engine as a whole, rule text included.
                result = applyEngine(t);
            }
        }

        return result;
    }

    private CharSequence applyEngine(CharSequence text) {
        if (engine != null) {
            int length = text.length();
            // The cursor walks the input while the builder collects output; the loop ends only
            // because each engine call moves cursor.position forward.
            TextCursor cursor = new TextCursor(text);
            TextBuilder builder = new TextBuilder(length);
            // each step consumes input at the cursor and appends its output
            while (cursor.position < length) {
                engine.transliterator.transliterate(cursor, builder);
            }
            return builder.toString();
        }
        else {
            return text;
        }
    }
}
