/*
 * On every click, records the actor the listener is attached to as the group's selection, then
 * reports that actor's name to onSelected only if it has one.
 */
package com.ixrilix.spinner.ui.widget;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SelectionClickListener extends ClickListener {
    final SelectionGroup group;

    SelectionClickListener(SelectionGroup group) {
        this.group = group;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event,x,y);
        String name = event.getListenerActor().getName();
        group.selectedActor = event.getListenerActor();
        if(name!=null) {
            group.onSelected(name);
        }
    }
}
