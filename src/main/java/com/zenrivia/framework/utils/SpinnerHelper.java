/*
 * Fills Spinners from object lists, from SpinnerItem name/value pairs or from string-array
 * resources, and reads or sets the selection by name or value. Every setAdapter path ends by
 * installing a BaseSpinnerAdapter, which shows getName of each item and reports getValue for it.
 * The resource overloads first zip two arrays into SpinnerItems. getSpinnerValue and
 * setAdapterValue use that adapter type to map between positions and values. With any other
 * adapter, the value reads back as toString and cannot be set.
 */
package com.zenrivia.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpinnerHelper {

    /**
     * Returns an empty string when the spinner is null or nothing is selected. A SpinnerItem gives
     * its name field; any other item gives toString, not the adapter's getName.
     */
    public static String getSpinnerName(Spinner spinner) {
        String strName = "";
        if (spinner != null && spinner.getSelectedItem() != null) {
            Object item = spinner.getSelectedItem();
            if (item instanceof SpinnerItem) {
                strName = ((SpinnerItem) item).name;
            } else {
                strName = item.toString();
            }
        }
        return strName;
    }

    /**
     * Returns null when the spinner is null or nothing is selected. The checks run in order: a
     * selected SpinnerItem's own value, then a BaseSpinnerAdapter's getValue for the selected
     * position, then toString.
     */
    public static Object getSpinnerValue(Spinner spinner) {
        Object value = null;
        if (spinner != null && spinner.getSelectedItem() != null) {
            final Object item = spinner.getSelectedItem();
            if (item instanceof SpinnerItem) {
                value = ((SpinnerItem) item).value;
            } else {
                final SpinnerAdapter adapter = spinner.getAdapter();
                if (adapter instanceof BaseSpinnerAdapter) {
                    final Object it = ((BaseSpinnerAdapter) adapter).getItem(spinner.getSelectedItemPosition());
                    value = ((BaseSpinnerAdapter) adapter).getValue(it);
                } else {
                    value = item.toString();
                }
            }
        }

        return value;
    }

    public static <T> void setAdapter(Spinner spinner, List<T> datas,
                                      final IName<T> nameListener) {
        setAdapter(spinner, datas, nameListener, null);
    }

    public static <T> void setAdapter(Spinner spinner, List<T> datas,
                                      final IName<T> nameListener,
                                      OnItemSelectedListener onItemSelectedListener) {
        // nameListener is not checked, so a null one fails only later, when a row is drawn or a
        // value is read.
        if (spinner == null || datas == null) {
            throw new IllegalArgumentException("未传入参数");
        }
        Context ctx = spinner.getContext();
        // Both getName and getValue are forwarded to the caller's IName, which alone decides the
        // row text and the value.
        BaseSpinnerAdapter<T> adapter = new BaseSpinnerAdapter<T>(ctx, datas) {
            @Override
            public String getName(T obj) {
                return nameListener.getName(obj);
            }

            @Override
            public Object getValue(T obj) {
                return nameListener.getValue(obj);
            }
        };
        spinner.setAdapter(adapter);
        // A null listener leaves any listener the spinner already had in place.
        if (onItemSelectedListener != null) {
            spinner.setOnItemSelectedListener(onItemSelectedListener);
        }
    }

    public static void setAdapter(Spinner spinner, List<SpinnerItem> items) {
        // The cast selects the SpinnerItem overload; a bare null would match the IName overload as
        // well and not compile.
        setAdapter(spinner, items, (OnItemSelectedListener) null);
    }

    public static void setAdapter(Spinner spinner, List<SpinnerItem> items,
                                  OnItemSelectedListener onItemSelectedListener) {
        if (spinner == null || items == null) {
            throw new IllegalArgumentException("未传入参数");
        }
        Context ctx = spinner.getContext();
        // getName and getValue read the SpinnerItem's fields.
        BaseSpinnerAdapter<SpinnerItem> adapter = new BaseSpinnerAdapter<SpinnerItem>(
                ctx, items) {
            public String getName(SpinnerItem obj) {
                return obj.getName();
            }

            @Override
            public Object getValue(SpinnerItem obj) {
                return obj.getValue();
            }
        };
        spinner.setAdapter(adapter);
        if (onItemSelectedListener != null) {
            spinner.setOnItemSelectedListener(onItemSelectedListener);
        }
    }

    public static void setAdapter(Spinner spinner, int arrayId) {
        setAdapter(spinner, arrayId, (OnItemSelectedListener) null);
    }

    public static void setAdapter(Spinner spinner, int arrayId,
                                  OnItemSelectedListener onItemSelectedListener) {
        // One array serves as both names and values, so each entry's value equals its display
        // text.
        setAdapter(spinner, arrayId, arrayId, onItemSelectedListener);
    }

    public static void setAdapter(Spinner spinner, int arrayNameId, int arrayValueId) {
        setAdapter(spinner, arrayNameId, arrayValueId,
                (OnItemSelectedListener) null);
    }

    public static void setAdapter(Spinner spinner, int arrayNameId,
                                  int arrayValueId, OnItemSelectedListener onItemSelectedListener) {
        // Zero is rejected because it is never a valid Android resource id.
        if (spinner == null || arrayNameId == 0 || arrayValueId == 0) {
            throw new IllegalArgumentException("未传入参数");
        }
        Context ctx = spinner.getContext();
        String[] namearrs = ctx.getResources().getStringArray(arrayNameId);
        String[] valuearrs = ctx.getResources().getStringArray(arrayValueId);
        if (namearrs == null || namearrs.length == 0 || valuearrs == null || valuearrs.length == 0) {
            throw new IllegalStateException("获取资源失败");
        }

        int nameLen = namearrs.length;
        int valueLen = valuearrs.length;
        // Entries beyond the shorter array are dropped: names {A,B,C} with values {1,2} give two
        // items, A=1 and B=2.
        int count = Math.min(nameLen, valueLen);
        List<SpinnerItem> items = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            items.add(new SpinnerItem(namearrs[i], valuearrs[i]));
        }

        setAdapter(spinner, items, onItemSelectedListener);
    }

    public static void setAdapterValue(Spinner spinner, Object value) {
        if (spinner == null) {
            throw new IllegalArgumentException("没有合适得参数");
        }
        if (spinner.getAdapter() == null) {
            throw new IllegalArgumentException("没有合适得参数2");
        }
        if (value == null) {
            throw new IllegalArgumentException("没有合适得参数3");
        }
        if (spinner == null || spinner.getAdapter() == null || value == null) {
            throw new IllegalArgumentException("没有合适得参数");
        }

        // pos stays -1, and the selection is left unchanged, when nothing matches or the adapter
        // is not a BaseSpinnerAdapter.
        int pos = -1;
        final SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter instanceof BaseSpinnerAdapter) {
            final BaseSpinnerAdapter adap = (BaseSpinnerAdapter) adapter;
            int count = adap.getCount();
            for (int i = 0; i < count; i++) {
                final Object item = adap.getItem(i);
                if (item == null) {
                    continue;
                }
                final Object it = adap.getValue(item);
                if (it == null) {
                    continue;
                }
                // The first match wins. Identity is tried first, and equals is used only for
                // Strings, so an equal but distinct non-String value does not match.
                if (it == value) {
                    pos = i;
                    break;
                } else if (it instanceof String && it.equals(value)) {
                    pos = i;
                    break;
                }
            }

            if (pos != -1) {
                spinner.setSelection(pos);
            }
        }
    }

    /**
     * An ArrayAdapter whose collapsed and drop-down rows both show getName(item) in text1.
     * Subclasses must supply getName, and getValue returns null unless overridden.
     */
    public static abstract class BaseSpinnerAdapter<T> extends
            ArrayAdapter<T> implements IName<T> {

        public BaseSpinnerAdapter(Context context, List<T> objects) {
            this(context, android.R.layout.simple_spinner_item, objects);
        }

        public BaseSpinnerAdapter(Context context, int resId, List<T> objects) {
            super(context, resId, objects);
        }

        @Override
        public Object getValue(T obj) {
            return null;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // A recycled drop-down row is reused as is. Only a new one is inflated from
            // simple_spinner_dropdown_item, whatever resId the constructor was given.
            if (convertView == null) {
                convertView = LayoutHelper.getLayoutInflater(getContext())
                        .inflate(android.R.layout.simple_spinner_dropdown_item,
                                null);
            }
            bindDropView(convertView, position);
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView fills text1 with the item's toString, and bindView then overwrites it
            // with getName.
            View conview = super.getView(position, convertView, parent);

            bindView(conview, position);
            return conview;
        }

        protected void bindView(View convertView, int position) {
            T item = getItem(position);

            TextView tv = (TextView) convertView
                    .findViewById(android.R.id.text1);
            // A row without a text1 TextView is left untouched.
            if (tv != null) {
                tv.setTextSize(18);
                tv.setText(getName(item));
            }
        }

        /**
         * By default drop-down rows get the same binding; override this to style them differently.
         */
        protected void bindDropView(View convertView, int position) {
            bindView(convertView, position);
        }

    }

    /**
     * Maps an item to its display name and its value; BaseSpinnerAdapter implements it.
     */
    public interface IName<T> {
        public String getName(T obj);

        public Object getValue(T obj);
    }

    /**
     * A pair of name and value strings. getSpinnerName and getSpinnerValue read its fields
     * directly when it is the selected item.
     */
    public static class SpinnerItem {
        private String name;
        private String value;

        public SpinnerItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
