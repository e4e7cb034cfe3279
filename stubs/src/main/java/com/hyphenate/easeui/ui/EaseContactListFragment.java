// Stand-in for Hyphenate's EaseUI (com.hyphenate.easeui.ui.EaseContactListFragment): a list of the contacts it is
// given, by nick; a tap hands the contact to the listener.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EaseContactListFragment extends Fragment {
    public interface EaseContactListItemClickListener {
        void onListItemClicked(EaseUser user);
    }

    protected final List<EaseUser> contactList = new ArrayList<>();
    protected ListView listView;
    private ArrayAdapter<EaseUser> adapter;
    private EaseContactListItemClickListener listItemClickListener;

    /** Shows the contacts of the map, sorted by nick. */
    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        contactList.clear();
        contactList.addAll(contactsMap.values());
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(contactList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser a, EaseUser b) {
                return collator.compare(a.getNick(), b.getNick());
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setContactListItemClickListener(EaseContactListItemClickListener listener) {
        listItemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<EaseUser>(getActivity(), android.R.layout.simple_list_item_1, contactList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getNick());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(contactList.get(position));
                }
            }
        });
        return listView;
    }
}
