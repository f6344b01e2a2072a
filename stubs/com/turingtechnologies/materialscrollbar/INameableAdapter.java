// Stand-in for com.turingtechnologies.materialscrollbar.INameableAdapter (materialscrollbar is not
// served): an adapter that names each row with a character for the indicator.
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
