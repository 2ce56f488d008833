/*
 * Maps country display names to lowercase two-letter codes, and also serves a list of country
 * names loaded once from Firebase Remote Config. getCountries parses the "country" parameter as a
 * JSON array of strings and caches it in a static list. getCountryCode looks up a trimmed name in
 * a table that getCountryMap rebuilds on every call. The two parts share no state, so a name from
 * the remote list gets a code only if it matches a table key exactly, including case, accents and
 * punctuation.
 */
package com.bramerex.ananduarkaj.Friendzz.Utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CountryCodes {
    /**
     * Process-wide cache, filled by the first getCountries call that parses successfully; it
     * starts empty, and being empty is the only sign that it still needs loading.
     */
    private static ArrayList<String> countries = new ArrayList<>();

    /**
     * Returns the cached list object itself, not a copy, so anything a caller adds or removes
     * changes what every later caller sees.
     */
    public static ArrayList<String> getCountries() {
        // An empty list triggers a load on every call, so a remote value of "[]", or one that
        // fails to parse, is read and parsed again on each call instead of being cached.
        if (countries.isEmpty()) {
            try {
                // Reads whatever value Remote Config currently holds for "country", so the result
                // depends on what was fetched and activated before this first successful call.
                JSONArray countries_json = new JSONArray(FirebaseRemoteConfig.getInstance().getString("country"));
                // Entries are added in array order, so the list keeps the remote ordering, and any
                // duplicates in the array stay duplicated.
                for (int i = 0; i < countries_json.length(); i++) {
                    countries.add(countries_json.getString(i));
                }
            } catch (JSONException e) {
                // A parse error is only logged. If it is thrown partway through the loop, the
                // strings added so far stay in the list, which is then non-empty and is never
                // reloaded.
                e.printStackTrace();
            }
        }
        return countries;
    }

    /**
     * Resolves a name to its code and returns an empty string, never null, when the name is
     * unknown. Example: " India " trims to "India" and yields "in", while "india" yields ""
     * because keys are case-sensitive. A null argument throws NullPointerException at trim.
     */
    public static String getCountryCode(String country) {
        // Only leading and trailing whitespace is removed, so inner spacing and letter case must
        // match the key exactly; the whole table is rebuilt for each lookup.
        String code = getCountryMap().get(country.trim());
        if (code == null) {
            return "";
        }
        return code;
    }

    /**
     * Builds a new mutable HashMap on each call, so a caller may change the returned map without
     * affecting other callers. Keys are display names and values are lowercase two-letter codes in
     * the style of ISO 3166-1 alpha-2. Under HashMap.put, a repeated key would replace the earlier
     * value.
     */
    public static Map<String, String> getCountryMap() {
        Map<String, String> map = new HashMap<>();
        map.put("Andorra", "ad");
        map.put("United Arab Emirates", "ae");
        map.put("Afghanistan", "af");
        map.put("Antigua and Barbuda", "ag");
        map.put("Anguilla", "ai");
        map.put("Albania", "al");
        map.put("Armenia", "am");
        map.put("Angola", "ao");
        map.put("Antarctica", "aq");
        map.put("Argentina", "ar");
        map.put("American Samoa", "as");
        map.put("Austria", "at");
        map.put("Australia", "au");
        map.put("Aruba", "aw");
        map.put("Aland Islands", "ax");
        // Connecting words are not capitalised the same way in every key ("And" here, "and" in
        // Antigua and Barbuda), and a lookup must use the exact form stored.
        map.put("Bosnia And Herzegovina", "ba");
        map.put("Barbados", "bb");
        map.put("Bangladesh", "bd");
        map.put("Belgium", "be");
        map.put("Burkina Faso", "bf");
        map.put("Bulgaria", "bg");
        map.put("Bahrain", "bh");
        map.put("Burundi", "bi");
        map.put("Benin", "bj");
        // This key, Côte D'ivoire and Réunion contain accented characters, so an unaccented
        // spelling does not match.
        map.put("Saint Barthélemy", "bl");
        map.put("Bermuda", "bm");
        map.put("Brunei Darussalam", "bn");
        map.put("Bolivia", "bo");
        map.put("Brazil", "br");
        map.put("Bahamas", "bs");
        map.put("Bhutan", "bt");
        map.put("Botswana", "bw");
        map.put("Belarus", "by");
        map.put("Belize", "bz");
        map.put("Canada", "ca");
        map.put("Cocos (keeling) Islands", "cc");
        // Some keys use an inverted form with commas, and a lookup needs the full text, including
        // the comma and the words after it.
        map.put("Congo, The Democratic Republic Of The", "cd");
        map.put("Central African Republic", "cf");
        map.put("Congo", "cg");
        map.put("Switzerland", "ch");
        map.put("Côte D'ivoire", "ci");
        map.put("Cook Islands", "ck");
        map.put("Chile", "cl");
        map.put("Cameroon", "cm");
        map.put("China", "cn");
        map.put("Colombia", "co");
        map.put("Costa Rica", "cr");
        map.put("Cuba", "cu");
        map.put("Cape Verde", "cv");
        map.put("Christmas Island", "cx");
        map.put("Cyprus", "cy");
        map.put("Czech Republic", "cz");
        map.put("Germany", "de");
        map.put("Djibouti", "dj");
        map.put("Denmark", "dk");
        map.put("Dominica", "dm");
        map.put("Dominican Republic", "do");
        map.put("Algeria", "dz");
        map.put("Ecuador", "ec");
        map.put("Estonia", "ee");
        map.put("Egypt", "eg");
        map.put("Eritrea", "er");
        map.put("Spain", "es");
        map.put("Ethiopia", "et");
        map.put("Finland", "fi");
        map.put("Fiji", "fj");
        map.put("Falkland Islands", "fk");
        map.put("Micronesia, Federated States Of", "fm");
        map.put("Faroe Islands", "fo");
        map.put("France", "fr");
        map.put("Gabon", "ga");
        map.put("United Kingdom", "gb");
        map.put("Grenada", "gd");
        map.put("Georgia", "ge");
        map.put("French Guyana", "gf");
        map.put("Ghana", "gh");
        map.put("Gibraltar", "gi");
        map.put("Greenland", "gl");
        map.put("Gambia", "gm");
        map.put("Guinea", "gn");
        map.put("Guadeloupe", "gp");
        map.put("Equatorial Guinea", "gq");
        map.put("Greece", "gr");
        map.put("Guatemala", "gt");
        map.put("Guam", "gu");
        map.put("Guinea-bissau", "gw");
        map.put("Guyana", "gy");
        map.put("Hong Kong", "hk");
        map.put("Honduras", "hn");
        map.put("Croatia", "hr");
        map.put("Haiti", "ht");
        map.put("Hungary", "hu");
        map.put("Indonesia", "id");
        map.put("Ireland", "ie");
        map.put("Israel", "il");
        map.put("Isle Of Man", "im");
        // Insertion order has no effect on a HashMap, so entries out of alphabetical order, such
        // as Iceland before India, behave the same.
        map.put("Iceland", "is");
        map.put("India", "in");
        map.put("British Indian Ocean Territory", "io");
        map.put("Iraq", "iq");
        map.put("Iran", "ir");
        map.put("Italy", "it");
        map.put("Jersey", "je");
        map.put("Jamaica", "jm");
        map.put("Jordan", "jo");
        map.put("Japan", "jp");
        map.put("Kenya", "ke");
        map.put("Kyrgyzstan", "kg");
        map.put("Cambodia", "kh");
        map.put("Kiribati", "ki");
        map.put("Comoros", "km");
        map.put("Saint Kitts and Nevis", "kn");
        map.put("North Korea", "kp");
        map.put("South Korea", "kr");
        map.put("Kuwait", "kw");
        map.put("Cayman Islands", "ky");
        map.put("Kazakhstan", "kz");
        map.put("Lao People's Democratic Republic", "la");
        map.put("Lebanon", "lb");
        map.put("Saint Lucia", "lc");
        map.put("Liechtenstein", "li");
        map.put("Sri Lanka", "lk");
        map.put("Liberia", "lr");
        map.put("Lesotho", "ls");
        map.put("Lithuania", "lt");
        map.put("Luxembourg", "lu");
        map.put("Latvia", "lv");
        map.put("Libya", "ly");
        map.put("Morocco", "ma");
        map.put("Monaco", "mc");
        map.put("Moldova, Republic Of", "md");
        map.put("Montenegro", "me");
        map.put("Saint Martin", "mf");
        map.put("Madagascar", "mg");
        map.put("Marshall Islands", "mh");
        map.put("Macedonia", "mk");
        map.put("Mali", "ml");
        map.put("Myanmar", "mm");
        map.put("Mongolia", "mn");
        map.put("Macao", "mo");
        map.put("Northern Mariana Islands", "mp");
        map.put("Martinique", "mq");
        map.put("Mauritania", "mr");
        map.put("Montserrat", "ms");
        map.put("Malta", "mt");
        map.put("Mauritius", "mu");
        map.put("Maldives", "mv");
        map.put("Malawi", "mw");
        map.put("Mexico", "mx");
        map.put("Malaysia", "my");
        map.put("Mozambique", "mz");
        map.put("Namibia", "na");
        map.put("New Caledonia", "nc");
        map.put("Niger", "ne");
        map.put("Norfolk Islands", "nf");
        map.put("Nigeria", "ng");
        map.put("Nicaragua", "ni");
        map.put("Netherlands", "nl");
        map.put("Norway", "no");
        map.put("Nepal", "np");
        map.put("Nauru", "nr");
        map.put("Niue", "nu");
        map.put("New Zealand", "nz");
        map.put("Oman", "om");
        map.put("Panama", "pa");
        map.put("Peru", "pe");
        map.put("French Polynesia", "pf");
        map.put("Papua New Guinea", "pg");
        map.put("Philippines", "ph");
        map.put("Pakistan", "pk");
        map.put("Poland", "pl");
        map.put("Saint Pierre And Miquelon", "pm");
        map.put("Pitcairn", "pn");
        map.put("Puerto Rico", "pr");
        map.put("Palestine", "ps");
        map.put("Portugal", "pt");
        map.put("Palau", "pw");
        map.put("Paraguay", "py");
        map.put("Qatar", "qa");
        map.put("Réunion", "re");
        map.put("Romania", "ro");
        map.put("Serbia", "rs");
        map.put("Russian Federation", "ru");
        map.put("Rwanda", "rw");
        map.put("Saudi Arabia", "sa");
        map.put("Solomon Islands", "sb");
        map.put("Seychelles", "sc");
        map.put("Sudan", "sd");
        map.put("Sweden", "se");
        map.put("Singapore", "sg");
        map.put("Saint Helena, Ascension And Tristan D", "sh");
        map.put("Slovenia", "si");
        map.put("Slovakia", "sk");
        map.put("Sierra Leone", "sl");
        map.put("San Marino", "sm");
        map.put("Senegal", "sn");
        map.put("Somalia", "so");
        map.put("Suriname", "sr");
        map.put("Sao Tome And Principe", "st");
        map.put("El Salvador", "sv");
        map.put("Sint Maarten", "sx");
        map.put("Syrian Arab Republic", "sy");
        map.put("Swaziland", "sz");
        map.put("Turks and Caicos Islands", "tc");
        map.put("Chad", "td");
        map.put("Togo", "tg");
        map.put("Thailand", "th");
        map.put("Tajikistan", "tj");
        map.put("Tokelau", "tk");
        map.put("Timor-leste", "tl");
        map.put("Turkmenistan", "tm");
        map.put("Tunisia", "tn");
        map.put("Tonga", "to");
        map.put("Turkey", "tr");
        // This key and the Saint Vincent key contain the literal text "&amp;". A lookup matches
        // them only when the input is spelled the same way, not with a plain ampersand.
        map.put("Trinidad &amp; Tobago", "tt");
        map.put("Tuvalu", "tv");
        map.put("Taiwan", "tw");
        map.put("Tanzania", "tz");
        map.put("Ukraine", "ua");
        map.put("Uganda", "ug");
        map.put("United States", "us");
        map.put("Uruguay", "uy");
        map.put("Uzbekistan", "uz");
        map.put("Holy See", "va");
        map.put("Saint Vincent &amp; The Grenadines", "vc");
        map.put("Venezuela", "ve");
        map.put("British Virgin Islands", "vg");
        map.put("US Virgin Islands", "vi");
        map.put("Viet Nam", "vn");
        map.put("Vanuatu", "vu");
        map.put("Wallis And Futuna", "wf");
        map.put("Samoa", "ws");
        map.put("Kosovo", "xk");
        map.put("Yemen", "ye");
        map.put("Mayotte", "yt");
        map.put("South Africa", "za");
        map.put("Zambia", "zm");
        map.put("Zimbabwe", "zw");
        return map;
    }
}
