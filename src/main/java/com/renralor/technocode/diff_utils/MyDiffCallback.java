/*
 * Gives DiffUtil the sizes of an old and a new admin task list and answers its two per-pair
 * questions, so a RecyclerView animates only the rows that moved or changed.
 */
package com.renralor.technocode.diff_utils;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.renralor.technocode.models.AdminTask;

import java.util.ArrayList;

/**
 * Compares two admin task lists for DiffUtil. Tasks are the same item when their ids match, and
 * unchanged when the fields the pending task row shows are equal.
 */
public class MyDiffCallback extends DiffUtil.Callback {
    ArrayList<AdminTask> newList;
    ArrayList<AdminTask> oldList;

    /**
     * Takes the new list first and the old list second, the reverse of the order DiffUtil asks
     * about them.
     */
    public MyDiffCallback(ArrayList<AdminTask> newList, ArrayList<AdminTask> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals counts two null ids as equal, so tasks without ids all match one
        // another.
        return TextUtils.equals(oldList.get(oldItemPosition).getId(), newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AdminTask oldTask = oldList.get(oldItemPosition);
        AdminTask newTask = newList.get(newItemPosition);
        // A change to any other field, such as days_taken or projectName, is reported as no
        // change.
        return TextUtils.equals(oldTask.getTname(), newTask.getTname())
                && TextUtils.equals(oldTask.getDt_given(), newTask.getDt_given())
                && TextUtils.equals(oldTask.getStatus(), newTask.getStatus())
                && TextUtils.equals(oldTask.getPriority(), newTask.getPriority());
    }
}
