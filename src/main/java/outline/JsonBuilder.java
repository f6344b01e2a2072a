/*
 * Static helpers that screens call instead of writing the code inline: reading or setting view
 * text, building strings, and filling Gson JsonObjects for a request. The null checks go through
 * Kotlin's Intrinsics, which throw a NullPointerException naming the given argument or expression
 * when the value is null. Nothing is kept between calls; the JSON helpers change the objects
 * passed in and return new ones for the caller to fill next.
 */
package outline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.network.DataService;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

/**
 * Small steps shared by many screens: reading a view's text, inflating a list row, formatting
 * text, and wrapping a request body before handing it to an API holder. Each name argument is
 * the view's name, used only in the null check's message.
 */
public class JsonBuilder {

    /**
     * Inflates layout into parent without attaching it. For example
     * inflate(parent, "parent", R.layout.item_x, parent, false).
     */
    public static View inflate(ViewGroup view, String name, int layout, ViewGroup root, boolean attach) {
        // Throws before inflating when view is null. root and attach go straight to
        // LayoutInflater, so with attach false, root only supplies layout params.
        Intrinsics.checkNotNullParameter(view, name);
        return LayoutInflater.from(view.getContext()).inflate(layout, root, attach);
    }


    /**
     * The view's current text; empty text gives "".
     */
    public static String textOf(TextView view, String name) {
        Intrinsics.checkNotNullExpressionValue(view, name);
        return String.valueOf(view.getText());
    }


    /**
     * The text of the spinner's selected item.
     */
    public static String selectedText(Spinner spinner, String name) {
        Intrinsics.checkNotNullExpressionValue(spinner, name);
        // Needs a selected item: getSelectedItem gives null when there is none, and toString then
        // throws.
        return spinner.getSelectedItem().toString();
    }




    /**
     * The characters from start up to end + offset, the last step of trimming a string: callers
     * pass the index of the last kept character as end and 1 as offset.
     */
    public static String substring(int end, int offset, CharSequence text, int start) {
        // For text "abc  " whose last kept index is 2, substring(2, 1, text, 0) gives "abc".
        // Indexes outside the text throw IndexOutOfBoundsException.
        return text.subSequence(start, end + offset).toString();
    }

    /**
     * The first count arguments put into format, e.g. format({"Due", "x"}, 2, "%s: %s", ...)
     * gives "Due: x". expression names the call in the null check's message.
     */
    public static String format(Object[] args, int count, String format, String expression) {
        // copyOf trims args to count, or pads with nulls past the array's end, and %s prints those
        // nulls as "null".
        String text = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(text, expression);
        return text;
    }

    /**
     * Sets the formatted text (see format) on view.
     */
    public static void setFormattedText(Object[] args, int count, String format, String expression, TextView view) {
        view.setText(format(args, count, format, expression));
    }

    /**
     * A builder that already holds start.
     */
    public static StringBuilder newStringBuilder(String start) {
        StringBuilder builder = new StringBuilder();
        builder.append(start);
        return builder;
    }

    /**
     * first followed by second.
     */
    public static String concat(String first, String second) {
        return newStringBuilder(first).append(second).toString();
    }

    /**
     * Appends value and then suffix to builder and returns the whole text.
     */
    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        // builder is changed in place, so a later call on the same builder keeps what this call
        // appended.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Adds the property to inner, then returns a new object holding inner under key, e.g.
     * {"user": {..., "CentreId": "7"}}.
     */
    public static JsonObject wrapWithProperty(JsonObject inner, String property, String value, String key, JsonObject wrapped) {
        // Only inner gets the property, while the returned object holds wrapped under key. The
        // example's shape therefore needs inner passed as wrapped as well.
        inner.addProperty(property, value);
        JsonObject outer = new JsonObject();
        outer.add(key, wrapped);
        return outer;
    }



    /**
     * Adds both properties to body and returns a new, empty object for the request that will hold
     * it.
     */
    public static JsonObject addPropertiesAndCreate(JsonObject body, String firstProperty, String firstValue,
                                                    String secondProperty, String secondValue) {
        // body is filled in place and is not put into the returned object; the caller adds it.
        body.addProperty(firstProperty, firstValue);
        body.addProperty(secondProperty, secondValue);
        return new JsonObject();
    }

    /**
     * Puts value into request under key and returns a new DataService to send it with.
     */
    public static DataService addJson(JsonObject request, String key, JsonElement value) {
        // request is changed in place, and each call creates a new DataService.
        request.add(key, value);
        return new DataService();
    }




}
