// Stand-in for the okhttplib library (not served): only the members this app calls.
package com.okhttplib.cookie.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.okhttplib.cookie.cache.SetCookieCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Keeps cookies in the "CookiePersistence" shared preferences, one entry per cookie identity.
 */
public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> list = new ArrayList<>();
        for (Object v : prefs.getAll().values()) {
            // An entry that does not split into eight newline-separated fields makes this stub
            // throw, unlike the library, which skips any stored cookie it cannot decode.
            String[] f = String.valueOf(v).split("\n", -1);
            Cookie.Builder b = new Cookie.Builder().name(f[0]).value(f[1])
                    .expiresAt(Long.parseLong(f[2])).path(f[4]);
            b = Boolean.parseBoolean(f[7]) ? b.hostOnlyDomain(f[3]) : b.domain(f[3]);
            if (Boolean.parseBoolean(f[5])) {
                b.secure();
            }
            if (Boolean.parseBoolean(f[6])) {
                b.httpOnly();
            }
            list.add(b.build());
        }
        return list;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor e = prefs.edit();
        for (Cookie c : cookies) {
            e.putString(SetCookieCache.key(c), c.name() + "\n" + c.value() + "\n" + c.expiresAt() + "\n" + c.domain()
                    + "\n" + c.path() + "\n" + c.secure() + "\n" + c.httpOnly() + "\n" + c.hostOnly());
        }
        e.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor e = prefs.edit();
        for (Cookie c : cookies) {
            e.remove(SetCookieCache.key(c));
        }
        e.apply();
    }
}
