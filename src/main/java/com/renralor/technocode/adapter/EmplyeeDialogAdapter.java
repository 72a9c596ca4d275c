/*
 * Lists employees as "fname lname" rows for a dialog and narrows them with a first-name search.
 * The constructor copies the given list into filterList as a fixed snapshot. filter clears and
 * refills the caller's own list object from that snapshot and then notifies the view, so the rows
 * shown and getCount both follow the caller's list.
 */
package com.renralor.technocode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renralor.technocode.R;
import com.renralor.technocode.models.Employee;

import java.util.ArrayList;
import java.util.Locale;

public class EmplyeeDialogAdapter extends BaseAdapter {

    Context context;
    private ArrayList<Employee> employeeArrayList;
    /**
     * Static, so all instances share one inflater, reassigned by each constructor call.
     */
    private static LayoutInflater inflater = null ;
    private ArrayList<Employee> filterList = new ArrayList<Employee>();

    public EmplyeeDialogAdapter(Context context, ArrayList<Employee> employeeArrayList){
        this.employeeArrayList = employeeArrayList;
        this.context = context;

        this.filterList.addAll(employeeArrayList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return employeeArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as an Integer, not the Employee.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder=new Holder();
        // Inflates a fresh row on every call; the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.text_item_dialog, null);
        holder.tvUserName =(TextView) rowView.findViewById(R.id.text1);
        holder.tvUserName.setText(employeeArrayList.get(i).fname +" "+employeeArrayList.get(i).lname);

        return rowView;
    }

    public class Holder
    {
        TextView tvUserName;

    }

    /**
     * Case-insensitive substring match on fname only. For example, the query "DEE" keeps an
     * employee with fname "Sandeep", while lname is never searched. An empty query restores the
     * full snapshot, and every fname in the snapshot must be non-null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        employeeArrayList.clear();
        if (charText.length() == 0) {
            employeeArrayList.addAll(filterList);
        }
        else
        {
            for (Employee employee : filterList)
            {
                if (employee.fname.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    employeeArrayList.add(employee);
                }
            }
        }
        notifyDataSetChanged();
    }


}
