package common.util.view.helpers;

/**
 * Stand-in for the R8 outline class under the name EditTextHelper: the members of
 * outline.JsonBuilder.
 */
public class EditTextHelper extends outline.JsonBuilder {
}
