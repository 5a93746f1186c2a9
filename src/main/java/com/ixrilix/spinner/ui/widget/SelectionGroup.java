/*
 * Holds a single click listener for its actors; each click through it records selectedActor and
 * passes a named actor's name to the subclass's onSelected.
 */
package com.ixrilix.spinner.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class SelectionGroup extends Group {

    protected ClickListener clickListener = new SelectionClickListener(this);
    protected Actor selectedActor;

    public abstract void onSelected(String name);
}
