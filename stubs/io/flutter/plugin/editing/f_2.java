// Stand-in for the spell-check engine embedding (outside code). It asks the system spell checker
// for sentence suggestions; where the machine has none (as under Robolectric), the system spell
// checker is a host that can't be had, and a plain stand-in checks the words of the text against
// the misspellings, with their suggestions, that the host puts in standInDictionary.
package io.flutter.plugin.editing;

import android.content.Context;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import systemchannels.MethodResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class f_2 implements SpellCheckerSession.SpellCheckerSessionListener {
    public final Map<String, List<String>> standInDictionary = new HashMap<>();
    private final Context context;
    private SpellCheckerSession session;
    private MethodResult pending;

    public f_2(Context context) {
        this.context = context;
    }

    /** Answers a list of {startIndex, endIndex (inclusive), suggestions} spans. */
    public void a(String localeTag, String text, MethodResult result) {
        if (pending != null) {
            result.error("error", "Previous spell check request still pending.", null);
            return;
        }
        TextServicesManager manager =
                (TextServicesManager) context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
        session = manager == null ? null
                : manager.newSpellCheckerSession(null, Locale.forLanguageTag(localeTag), this, true);
        // The library's plugin has no such fallback. Here the text is split into runs of letters,
        // each lowercased with the root locale before lookup, so keys must be lowercase: for "Helo
        // wrld" with only "helo" listed, one span comes back, startIndex 0 and endIndex 3.
        if (session == null) {
            ArrayList<Map<String, Object>> spans = new ArrayList<>();
            Matcher word = Pattern.compile("\\p{L}+").matcher(text);
            while (word.find()) {
                List<String> suggestions = standInDictionary.get(word.group().toLowerCase(Locale.ROOT));
                if (suggestions != null) {
                    spans.add(span(word.start(), word.end() - 1, suggestions));
                }
            }
            result.success(spans);
            return;
        }
        pending = result;
        session.getSentenceSuggestions(new TextInfo[] {new TextInfo(text)}, 5);
    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        ArrayList<Map<String, Object>> spans = new ArrayList<>();
        for (SentenceSuggestionsInfo info : results) {
            for (int i = 0; info != null && i < info.getSuggestionsCount(); i++) {
                SuggestionsInfo suggestions = info.getSuggestionsInfoAt(i);
                String[] words = new String[Math.max(0, suggestions.getSuggestionsCount())];
                for (int j = 0; j < words.length; j++) {
                    words[j] = suggestions.getSuggestionAt(j);
                }
                if (words.length > 0) {
                    spans.add(span(info.getOffsetAt(i), info.getOffsetAt(i) + info.getLengthAt(i) - 1,
                            Arrays.asList(words)));
                }
            }
        }
        pending.success(spans);
        pending = null;
        // The session closes after each answer; the library's plugin keeps one session open until
        // it is destroyed.
        session.close();
    }

    /** Only sentence suggestions are asked for. */
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
    }

    private static Map<String, Object> span(int start, int end, List<String> suggestions) {
        Map<String, Object> span = new HashMap<>();
        span.put("startIndex", start);
        span.put("endIndex", end);
        span.put("suggestions", new ArrayList<>(suggestions));
        return span;
    }
}
