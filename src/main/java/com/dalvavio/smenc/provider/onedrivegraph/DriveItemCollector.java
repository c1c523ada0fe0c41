/*
 * Accumulates drive items from successive result pages into one list and reports the outcome
 * through two package-private abstract hooks, so concrete subclasses must live in this package.
 * getItems returns the list field itself, so items added later stay visible to anyone holding it.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.DriveItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DriveItemCollector {

    private final List<DriveItem> items=new ArrayList<DriveItem>();
    private boolean done;

    abstract void onComplete(List<DriveItem> items);
    abstract void onFailure(ClientException ex);

    public void addItems(Collection<DriveItem> pageItems){
        items.addAll(pageItems);
    }

    public void markDone() {
        this.done=true;
    }

    public List<DriveItem> getItems() {
        return items;
    }

    public boolean isDone(){
        return done;
    }
}
