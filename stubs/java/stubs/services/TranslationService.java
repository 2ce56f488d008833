// Stand-in for the translation service TranslatorApi calls: detect, getLangs and translate, in that service's JSON shapes.
package stubs.services;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * No translation happens: detect names a language from the text's script (and, for Latin script, a few
 * common words), getLangs lists a few languages, and translate returns the text marked with the target
 * language, e.g. {@code [fr] Hello}. Each answer is one line, as TranslatorApi reads only the first.
 */
final class TranslationService implements StandInServices.Service {
    static final Map<String, String> LANGUAGES = new LinkedHashMap<>();

    static {
        String[] pairs = {"en", "English", "es", "Spanish", "fr", "French", "de", "German", "pt", "Portuguese",
                "ru", "Russian", "ar", "Arabic", "hi", "Hindi", "bn", "Bengali", "ta", "Tamil", "zh", "Chinese",
                "ja", "Japanese", "ko", "Korean", "el", "Greek", "he", "Hebrew", "th", "Thai"};
        for (int i = 0; i < pairs.length; i += 2) {
            LANGUAGES.put(pairs[i], pairs[i + 1]);
        }
    }

    private static final String[][] LATIN_WORDS = {
            {"es", "hola", "gracias", "que", "el", "los", "como", "estas", "por", "favor", "buenos"},
            {"fr", "bonjour", "merci", "le", "les", "est", "je", "tu", "vous", "et", "oui", "salut"},
            {"de", "hallo", "danke", "und", "ist", "ich", "du", "der", "die", "das", "nicht", "wie"},
            {"pt", "ola", "obrigado", "obrigada", "voce", "nao", "sim", "tudo", "bem", "bom"},
    };

    @Override
    public StandInServices.Response handle(String path, Map<String, String> q) {
        String method = path.substring(path.lastIndexOf('/') + 1);
        String text = q.getOrDefault("text", "");
        switch (method) {
            case "detect":
                return StandInServices.Response.json(200, "{\"code\":200,\"lang\":" + StandInServices.json(detect(text)) + "}");
            case "getLangs":
                return StandInServices.Response.json(200, languages());
            case "translate": {
                String lang = q.getOrDefault("lang", "");
                String target = lang.substring(lang.lastIndexOf('-') + 1).replaceAll("[^A-Za-z]", "");
                String marked = "[" + (target.isEmpty() ? "?" : target) + "] " + text;
                return StandInServices.Response.json(200, "{\"code\":200,\"lang\":" + StandInServices.json(lang)
                        + ",\"text\":[" + StandInServices.json(marked) + "]}");
            }
            default:
                return StandInServices.Response.json(404, "{\"code\":404,\"message\":\"Not found\"}");
        }
    }

    /** The language whose script has the most letters in the text; Latin script is told apart by a few words. */
    static String detect(String text) {
        Map<Character.UnicodeScript, Integer> counts = new LinkedHashMap<>();
        boolean kana = false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (!Character.isLetter(cp)) {
                continue;
            }
            Character.UnicodeScript script = Character.UnicodeScript.of(cp);
            kana |= script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA;
            counts.merge(script, 1, Integer::sum);
        }
        Character.UnicodeScript top = Character.UnicodeScript.LATIN;
        int best = 0;
        for (Map.Entry<Character.UnicodeScript, Integer> e : counts.entrySet()) {
            if (e.getValue() > best) {
                top = e.getKey();
                best = e.getValue();
            }
        }
        if (kana) {
            return "ja";
        }
        switch (top) {
            case CYRILLIC: return "ru";
            case ARABIC: return "ar";
            case DEVANAGARI: return "hi";
            case BENGALI: return "bn";
            case TAMIL: return "ta";
            case HAN: return "zh";
            case HANGUL: return "ko";
            case GREEK: return "el";
            case HEBREW: return "he";
            case THAI: return "th";
            default: return latin(text);
        }
    }

    private static String latin(String text) {
        String[] words = java.text.Normalizer.normalize(text.toLowerCase(Locale.ROOT), java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").split("[^a-z]+");
        String lang = "en";
        int best = 0;
        for (String[] set : LATIN_WORDS) {
            int hits = 0;
            for (String w : words) {
                for (int i = 1; i < set.length; i++) {
                    if (set[i].equals(w)) {
                        hits++;
                    }
                }
            }
            if (hits > best) {
                lang = set[0];
                best = hits;
            }
        }
        return lang;
    }

    private static String languages() {
        StringBuilder dirs = new StringBuilder();
        StringBuilder langs = new StringBuilder();
        for (Map.Entry<String, String> from : LANGUAGES.entrySet()) {
            for (String to : LANGUAGES.keySet()) {
                if (!to.equals(from.getKey())) {
                    dirs.append(dirs.length() == 0 ? "" : ",").append(StandInServices.json(from.getKey() + "-" + to));
                }
            }
            langs.append(langs.length() == 0 ? "" : ",").append(StandInServices.json(from.getKey()))
                    .append(':').append(StandInServices.json(from.getValue()));
        }
        return "{\"dirs\":[" + dirs + "],\"langs\":{" + langs + "}}";
    }
}
