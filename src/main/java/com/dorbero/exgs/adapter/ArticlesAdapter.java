/*
 * Shows a list of article titles, one text row per Articles item, using the inflater and the item
 * list held by BaseListAdapter. getView reuses each row view through a holder stored as the view's
 * tag, so the title lookup by id runs only when a row is first inflated.
 */
package com.dorbero.exgs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbero.exgs.Base.BaseListAdapter;
import com.dorbero.exgs.Data.Bean.Articles;
import com.dorbero.exgs.R;

/**
 * 信息公告
 */

public class ArticlesAdapter extends BaseListAdapter {

    private Context context;

    public ArticlesAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArticleViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_articleslist_lv, parent, false);

            holder = new ArticleViewHolder();

            holder.title = convertView.findViewById(R.id.item_articleslist_title);

            convertView.setTag(holder);
        } else {

            holder = (ArticleViewHolder) convertView.getTag();

        }

        Articles articles = list.get(position);

        holder.title.setText(articles.getTitle());

        return convertView;
    }

    /**
     * Caches the title view so that recycled rows skip findViewById.
     */
    static class ArticleViewHolder {

        TextView title;

    }
}
