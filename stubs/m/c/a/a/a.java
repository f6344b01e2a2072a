/*
 * Each static method passes its arguments in the same order to one method of outline.JsonBuilder
 * and returns that result, so p and o, which both call textOf, give the same string.
 */
package m.c.a.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.network.DataService;
import outline.JsonBuilder;

/**
 * Stand-in for the minified R8 outline class (com.android.tools.r8.GeneratedOutlineSupport): the
 * short names the code calls hand on to outline.JsonBuilder.
 */
public class a {

    public static View e0(ViewGroup view, String name, int layout, ViewGroup root, boolean attach) {
        return JsonBuilder.inflate(view, name, layout, root, attach);
    }

    public static JsonObject l0(JsonObject inner, String property, String value, String key, JsonObject wrapped) {
        return JsonBuilder.wrapWithProperty(inner, property, value, key, wrapped);
    }

    public static JsonObject c(JsonObject body, String firstProperty, String firstValue, String secondProperty,
                               String secondValue) {
        return JsonBuilder.addPropertiesAndCreate(body, firstProperty, firstValue, secondProperty, secondValue);
    }

    public static DataService j0(JsonObject request, String key, JsonElement value) {
        return JsonBuilder.addJson(request, key, value);
    }

    public static String p(TextView view, String name) {
        return JsonBuilder.textOf(view, name);
    }

    public static String o(TextView view, String name) {
        return JsonBuilder.textOf(view, name);
    }

    public static void f0(Object[] args, int count, String format, String expression, TextView view) {
        JsonBuilder.setFormattedText(args, count, format, expression, view);
    }

    public static String e(int end, int offset, CharSequence text, int start) {
        return JsonBuilder.substring(end, offset, text, start);
    }

    public static String B(String first, String second) {
        return JsonBuilder.concat(first, second);
    }

    public static String G(StringBuilder builder, String value, String suffix) {
        return JsonBuilder.appendAndBuild(builder, value, suffix);
    }
}
