package support.generated.outline.helper;

/**
 * Stand-in for the R8 outline class under the name OutlineSupport: the members of
 * outline.JsonBuilder.
 */
public class OutlineSupport extends outline.JsonBuilder {
}
