/*
 * Drives a RecyclerView whose rows are modules. Each row is an IntPair whose first value is both
 * its view type and the key of the module that draws it. findModuleByType keeps one module per
 * type in moduleMap and creates it on first use through MovementModuleFactory. onCreateViewHolder
 * takes that module's holder, and onBindViewHolder passes the holder back to the module to bind.
 * setData routes data by type to the same cached module, so all rows of one type share one module
 * and its state.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.telvito.birthdayplus.entity.WishesEntity;
import com.telvito.birthdayplus.utils.DescendingScoreComparator;
import com.telvito.birthdayplus.utils.MovementModuleFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.forum.IntPair;

public class NewMovementAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Activity activity;
    /**
     * Holds one module per type. An entry survives setModules and is dropped only by
     * removeModuleByType.
     */
    private HashMap<Integer, BaseMovementModule> moduleMap = new HashMap<>();
    private ArrayList<IntPair> modules = new ArrayList<>();

    public NewMovementAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    private BaseMovementModule findModuleByType(int type, ViewGroup parent) {
        BaseMovementModule module = moduleMap.get(type);
        if (module == null) {
            // A module first reached through setData or GCAtPositon is built with a null parent.
            MovementModuleFactory factory = MovementModuleFactory.fromType(type);
            module = factory.getModule(activity, parent);
            moduleMap.put(type, module);
        }
        return module;
    }

    public void GCAtPositon(int positon) {
        // A position outside the current row list throws IndexOutOfBoundsException.
        BaseMovementModule module = findModuleByType(modules.get(positon).getFirst(), null);
        module.GC();
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        return modules.get(position).getFirst();
    }

    public void removeModuleByType(int type) {
        // The next lookup of this type builds a new module through the factory.
        if (moduleMap != null)
            moduleMap.remove(type);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseMovementModule module = findModuleByType(viewType, parent);
        return module.getAdapterHolder();
    }

    public void setData(int type, Object data) {
        BaseMovementModule module = findModuleByType(type, null);
        module.setData(data);
    }

    public void setModules(ArrayList<IntPair> modules) {
        this.modules.clear();
        // Notifying while the list is empty makes the RecyclerView drop the old rows before the
        // new list is filled.
        notifyDataSetChanged();
        if (modules != null)
            this.modules.addAll(modules);
        // Sorting works on the adapter's own copy, so the caller's list keeps its order.
        Collections.sort(this.modules, new DescendingScoreComparator());
        // The second refresh is posted 100 ms later on the Looper of the calling thread, which
        // must have one for new Handler() to work.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 100);
    }

    public void setupWishesMap(HashMap<String, ArrayList<WishesEntity>> map) {
        // Type 1 is cast to BirthMovementModule. The map is passed on only if that module already
        // exists.
        BaseMovementModule module = moduleMap.get(1);
        if (module != null)
            ((BirthMovementModule) module).setupWishesMap(map);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder == null)
            return;
        // Reads the map directly instead of using findModuleByType, so a type with no cached
        // module binds nothing.
        BaseMovementModule module = moduleMap.get(getItemViewType(position));
        if (module != null)
            module.bindModuleHolder(this, holder);
    }
}
