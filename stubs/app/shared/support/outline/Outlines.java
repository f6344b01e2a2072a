package app.shared.support.outline;

/**
 * Stand-in for the R8 outline class under the name Outlines: the members of outline.JsonBuilder.
 */
public class Outlines extends outline.JsonBuilder {
}
