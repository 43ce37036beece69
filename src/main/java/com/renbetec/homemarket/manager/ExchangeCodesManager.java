/*
 * Keeps the app's list of exchange codes and the user settings tied to it. loadCodes returns a
 * cached list for the language, or fetches one through an Rx pipeline built from the helper
 * functions in this package. CacheSaver then feeds the result back into cacheCodes and setCodes,
 * which make it the current allCodes. getCodesByFilter, findByCode and loadSelectedCodes all read
 * allCodes, so they find nothing until a load completes. The static helpers store the code order
 * and negative codes in preferences as comma-joined strings, alongside public static lists shared
 * across the app.
 */
package com.renbetec.homemarket.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.renbetec.app.HuobiApplication;
import com.renbetec.app.device.DeviceInfo;
import com.renbetec.cn.R;
import com.renbetec.constants.ApiUrls;
import com.renbetec.entity.ExchangeCodes;
import com.renbetec.index.api.IndexApi;
import com.renbetec.network.RequestBuilder;
import com.renbetec.network.rx.RetrofitFactory;
import com.renbetec.utils.CoinMapUtils;
import com.renbetec.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ExchangeCodesManager {
    /**
     * Static and shared by all callers; loadNegativeCodes replaces the whole list.
     */
    public static List<String> negativeCodes = new ArrayList<>();
    /**
     * Keyed by code string. restoreCodeOrder rebuilds it, and saveCodes adds to it.
     */
    public static HashMap<String, ExchangeCodes> codeMap = new HashMap<>();
    public static int timeoutMillis = 3000;
    public static List<ExchangeCodes> selectedCodes = new ArrayList<>();
    private List<ExchangeCodes> allCodes = new ArrayList<>();
    /**
     * Memoized results of getCodesByFilter, keyed by "type,tag". They are valid only for the
     * current allCodes, and setCodes clears them whenever it replaces that list.
     */
    private Map<String, List<ExchangeCodes>> filteredCache = new HashMap<>();
    private Set<String> selectedCodeNames = new HashSet<>();
    /**
     * Per-language code lists filled by cacheCodes; loadCodes serves from here before it goes to
     * the network.
     */
    private Map<String, List<ExchangeCodes>> codesByLang = new HashMap<>();

    private ExchangeCodesManager() {
    }

    /**
     * Returns 1 when the locale country is CN and 2 otherwise; a null context falls back to the
     * application instance.
     */
    public static int getLocaleType(Context context) {
        if (context == null) {
            context = HuobiApplication.getInstance();
        }

        Configuration configuration = context.getResources().getConfiguration();

        String country = configuration.locale.getCountry();
        if (country.equals("CN")) {
            return 1;
        }

        return 2;
    }

    /**
     * The flag-to-icon mapping flips with the locale. Flags 1 and 3 give x2 in the CN locale and
     * x1 elsewhere, while flags 2 and 4 do the opposite. Any other flag, or an exception, gives 0.
     */
    public static int getIconRes(Context context, String flag) {
        int icon = 0;
        try {
            int type = getLocaleType(context);
            if (type == 1) {
                if ("1".equals(flag) || "3".equals(flag)) {
                    icon = R.drawable.x2;
                } else if ("2".equals(flag) || "4".equals(flag)) {
                    icon = R.drawable.x1;
                }
            } else {
                if ("2".equals(flag) || "4".equals(flag)) {
                    icon = R.drawable.x2;
                } else if ("1".equals(flag) || "3".equals(flag)) {
                    icon = R.drawable.x1;
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return icon;
    }

    public static ExchangeCodesManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized, as setCodes is, so the cache and allCodes are read together. Type 0 and tag 0
     * mean no filter. Tag 1 keeps only isHuobi 1 codes, tag 2 keeps only the rest, and any other
     * tag keeps all. Every caller with the same key gets the same list instance until the next
     * setCodes.
     */
    public synchronized List<ExchangeCodes> getCodesByFilter(int type, int tag) {
        List<ExchangeCodes> result;
        // Example: type 0 with tag 1 gives the key "0,1".
        String sign = type + "," + tag;
        if (filteredCache.containsKey(sign)) {
            result = filteredCache.get(sign);
        } else {
            result = new ArrayList<>();

            boolean filterByType = type != 0;
            boolean filterByTag = tag != 0;

            for (ExchangeCodes codes : allCodes) {
                if (filterByTag && (tag == 1 && codes.getIsHuobi() != 1
                        || tag == 2 && codes.getIsHuobi() == 1)) {
                    continue;
                }

                if (filterByType && type != codes.getCoinType()) {
                    continue;
                }

                result.add(codes);
            }

            filteredCache.put(sign, result);
        }

        return result;
    }

    /**
     * Scans allCodes in order and returns the first match; returns null for an empty code or when
     * nothing matches.
     */
    public ExchangeCodes findByCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            for (ExchangeCodes codes : allCodes) {
                if (codes.getCode().equals(code)) {
                    return codes;
                }
            }
        }
        return null;
    }

    /**
     * Writes the codes as one comma-joined string under the same preference key that saveCodes
     * uses.
     */
    private static void saveCodeOrder(Context context, List<String> codes) {
        try {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            for (String code : codes) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(code);
                i++;
            }
            PreferenceUtils.putString("user_config", "config_local_code_string", sb.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Adds each code to codeMap without clearing earlier entries, then saves the list order. A
     * null or empty list writes nothing.
     */
    public static void saveCodes(Context context, List<ExchangeCodes> sourceCodes) {
        try {
            if (sourceCodes != null && sourceCodes.size() > 0) {
                StringBuffer sb = new StringBuffer();

                if (codeMap == null) {
                    codeMap = new HashMap<String, ExchangeCodes>();
                }
                for (int i = 0; i < sourceCodes.size(); i++) {
                    codeMap.put(sourceCodes.get(i).getCode(), sourceCodes.get(i));
                    if (i != 0) {
                        sb.append(",");
                    }
                    sb.append(sourceCodes.get(i).getCode());
                }
                PreferenceUtils.putString("user_config", "config_local_code_string", sb.toString());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Merges a saved comma-separated order with a fresh list. Saved codes still in rawCodes come
     * first, in saved order, followed by new codes in their raw order; saved codes no longer
     * present are dropped. Example: saved "b,x,a" with raw a, b, c gives b, a, c, which is saved
     * back and mirrored in codeMap.
     */
    public static void restoreCodeOrder(Context context, List<ExchangeCodes> rawCodes, String code) {
        try {
            if (rawCodes != null && rawCodes.size() > 0) {
                if (codeMap == null) {
                    codeMap = new HashMap<>();
                }

                List<String> codeList = new ArrayList<>();
                // codeMap is cleared before parsing, so a failure below, such as a null code
                // string, is caught and leaves the map empty.
                codeMap.clear();

                String[] localCodes = code.split(",");
                for (int i = 0; i < localCodes.length; i++) {
                    for (int j = 0; j < rawCodes.size(); j++) {
                        if (localCodes[i].equals(rawCodes.get(j).getCode())) {
                            codeList.add(rawCodes.get(j).getCode());
                            codeMap.put(rawCodes.get(j).getCode(), rawCodes.get(j));
                            break;
                        }
                    }
                }

                // 本地顺序中没有的币种追加到末尾
                for (ExchangeCodes codes : rawCodes) {
                    if (!codeMap.containsKey(codes.getCode())) {
                        codeMap.put(codes.getCode(), codes);
                        codeList.add(codes.getCode());
                    }
                }

                saveCodeOrder(context, codeList);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Emits the cached list for lang when one exists. The network pipeline is subscribed only when
     * there is no cached list, because concat waits for the first source and takeFirst stops at
     * the first non-null list.
     */
    public Observable<List<ExchangeCodes>> loadCodes(final String lang) {
        // Wraps a null list when lang has no cache; NonNullFilter skips it.
        Observable cached = Observable.just(codesByLang.get(lang));
        Map<String, Object> params = RequestBuilder.create()
                .add("currency2", "cny")
                .add("userAgent", "M:exampleapp:phone:android")
                .add("version", String.valueOf(231))
                .add("deviceId", DeviceInfo.getDeviceId())
                .add("lang", lang).build();

        // huobiCodes gives the tag order that CodeTagMapper uses, and names gives display names by
        // code.
        final List<String> huobiCodes = Arrays.asList(
                HuobiApplication.getInstance().getResources().getStringArray(R.array.m));
        Map<String, String> names = CoinMapUtils.buildMap(R.array.m, R.array.v);
        // Pipeline: a status check; the response flattened into single codes; each code tagged and
        // named; codes sorted by ascending tag and collected into one list; the list cached on the
        // io scheduler before it reaches the subscriber.
        Observable observable = RetrofitFactory.createOld(IndexApi.class).getExchangeCodes(ApiUrls.EXCHANGE_CODES, params)
                .compose(RetrofitFactory.intStatusTransformer())
                .flatMap(CodesFlattener.getInstance())
                .map(CodeTagMapper.create(huobiCodes, names))
                .sorted(TagComparator.getInstance())
                .toList().observeOn(Schedulers.io())
                .doOnNext(CacheSaver.create(this, lang));

        // 先用缓存，没有缓存时再用网络结果
        return Observable.concat(cached, observable).takeFirst(NonNullFilter.getInstance());
    }

    /**
     * Package-private hook for CacheSaver. It stores the list for the language even when the list
     * is empty, while setCodes ignores empty lists.
     */
    void cacheCodes(String langCode, List codes) {
        codesByLang.put(langCode, codes);
        setCodes(codes);
    }

    /**
     * A null or empty list leaves the previous codes in place. The filter cache has to be cleared
     * here because its lists were built from the old allCodes.
     */
    private synchronized void setCodes(List<ExchangeCodes> codes) {
        if (codes != null && !codes.isEmpty()) {
            this.allCodes = codes;
            filteredCache.clear();
        }
    }

    /**
     * Replaces the shared list; an empty or null string leaves it empty.
     */
    public void loadNegativeCodes(String codes) {
        negativeCodes = new ArrayList<>();
        if (!TextUtils.isEmpty(codes)) {
            String[] localCodes = codes.split(",");
            for (int i = 0; i < localCodes.length; i++) {
                negativeCodes.add(localCodes[i]);
            }
        }
    }

    /**
     * Only saves the four defaults to preferences; the in-memory negativeCodes list is not
     * changed.
     */
    public void initDefaultNegativeCodes(Context context) {
        List<String> defaultNegativeCodes = new ArrayList<>();
        defaultNegativeCodes.add("okcoinbtc");
        defaultNegativeCodes.add("okcoinltc");
        defaultNegativeCodes.add("chinabtc");
        defaultNegativeCodes.add("chinaltc");
        saveNegativeCodes(context, defaultNegativeCodes);
    }

    /**
     * Adds the code without duplicates, or removes it, then saves the whole list; a null code does
     * nothing.
     */
    public void setNegative(Context context, ExchangeCodes code, boolean isAdd) {
        if (code == null) {
            return;
        }
        if (negativeCodes == null) {
            negativeCodes = new ArrayList<>();
        }
        String codeStr = code.getCode();
        if (isAdd) {
            if (!negativeCodes.contains(codeStr)) {
                negativeCodes.add(codeStr);
            }
        } else {
            if (negativeCodes.contains(codeStr)) {
                negativeCodes.remove(codeStr);
            }
        }
        saveNegativeCodes(context, negativeCodes);
    }

    /**
     * Stored as one comma-joined string under its own preference key, the format that
     * loadNegativeCodes splits.
     */
    private void saveNegativeCodes(Context context, List<String> codes) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (String code : codes) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(code);
            i++;
        }
        PreferenceUtils.putString("user_config", "config_negative_code_string", sb.toString());
    }

    /**
     * Matches comma-separated names against allCodes, so codes must be loaded first. Names with no
     * match are still added to selectedCodeNames. An empty string keeps the previous selection.
     * selectedCodes is cleared but selectedCodeNames is not, so names build up across calls.
     */
    public void loadSelectedCodes(String codes) {
        if (!TextUtils.isEmpty(codes)) {
            selectedCodes.clear();
            String[] localCodes = codes.split(",");
            selectedCodeNames.addAll(Arrays.asList(localCodes));
            int length = localCodes.length;
            // Looping over names on the outside keeps the saved order; a name repeated in the
            // string adds its code again.
            for (int i = 0; i < length; i++) {
                for (ExchangeCodes code : allCodes) {
                    if (code.getCode().equals(localCodes[i])) {
                        selectedCodes.add(code);
                    }
                }
            }
        }
    }

    public void clearSelection() {
        selectedCodeNames.clear();
        selectedCodes.clear();
    }

    /**
     * Returns the live set, not a copy, so changes by either side are seen by both.
     */
    public Set<String> getSelectedCodeNames() {
        return selectedCodeNames;
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class.
     */
    private static class SingletonHolder {
        private static ExchangeCodesManager instance = new ExchangeCodesManager();
    }
}
