/*
 * Drives a paged ListView of media content. On the first response updateMediaContent creates the
 * adapter through createListAdapter, adds a show-more footer if more results exist and installs
 * the click listener; on later responses it appends to that adapter and drops the footer once the
 * last page arrives. Subclasses supply what a tap does and how the next page is fetched.
 */
package com.zalremex.mediaplayer.discovery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalremex.mediaplayer.App;
import com.zalremex.mediaplayer.R;
import com.zalremex.mediaplayer.content.ApiResponseParameters;
import com.zalremex.mediaplayer.content.MediaContentResponse;

public abstract class MediaContentListViewWrapper<C> {

    private ListView listView;
    private View showMoreFooter;
    private Context context;
    private BaseListBasedAdapter<C> listAdapter;

    public MediaContentListViewWrapper(ListView listView, Context context) {
        this.listView = listView;
        this.context = context;
    }

    public void updateMediaContent(MediaContentResponse mediaContentResponse) {

        ApiResponseParameters apiResponseParameter = mediaContentResponse.apiResponseParameters();
        // A null adapter marks the first response; the footer, when needed, is added before
        // setAdapter so the ListView wraps the adapter together with any header and footer.
        if (listAdapter == null) {
            if (apiResponseParameter.hasMoreResults()) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                showMoreFooter = inflater.inflate(R.layout.layout_show_more_footer, null, false);
                showMoreFooter.setOnClickListener(new ShowMoreListener(context));
                listView.addFooterView(showMoreFooter);
            }
            listAdapter = createListAdapter(mediaContentResponse, context);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new SelectItemListener());
        } else {
            listAdapter.addMoreContent(mediaContentResponse.content());
            // Once the API reports no further results the footer goes, leaving nothing to trigger
            // another fetch.
            if (!apiResponseParameter.hasMoreResults()) {
                listView.removeFooterView(showMoreFooter);
            }
        }
    }

    protected ListView listView() {
        return listView;
    }

    protected abstract void openItem(int position);

    protected abstract void fetchContentItemsInBackground();

    protected abstract BaseListBasedAdapter<C> createListAdapter(MediaContentResponse mediaContentResponse, Context context);

    private class SelectItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Position 0 is the header view
            if (position <= 0) {
                return;
            }

            // List positions count the header, so position 3 becomes data index 2.
            openItem(position - 1);
        }
    }

    private class ShowMoreListener implements View.OnClickListener {

        private Context context;

        public ShowMoreListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            fetchContentItemsInBackground();
        }

        private App app() {
            return App.app(context);
        }
    }
}
