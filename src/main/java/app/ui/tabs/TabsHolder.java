/*
 * Adapts a stored tab list to both tab interfaces, converting it through DivTabsBinder on each
 * getTabs call.
 */
package app.ui.tabs;

import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi;

import java.util.List;

import app.cards.TabbedCardSource;

public final class TabsHolder implements TabbedCardSource.Tabs, BaseDivTabbedCardUi.Input {

    /**
     * Must be a List, or getTabs throws ClassCastException.
     */
    public final Object tabs;

    public TabsHolder(Object tabs) {
        this.tabs = tabs;
    }

    @Override
    public List getTabs() {
        return DivTabsBinder.c((List) tabs);
    }

}
