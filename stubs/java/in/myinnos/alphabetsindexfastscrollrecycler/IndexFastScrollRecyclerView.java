// Stand-in for IndexFastScrollRecyclerView: a RecyclerView that draws no index bar, so its index
// bar settings change nothing. Not the real library.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The index bar setters have empty bodies in this stub, unlike the library, whose view draws
     * an index bar that these values style.
     */
    public void setIndexTextSize(int indexTextSize) {
    }

    public void setIndexBarColor(String indexBarColor) {
    }

    public void setIndexBarCornerRadius(int indexBarCornerRadius) {
    }

    public void setIndexbarMargin(float indexbarMargin) {
    }

    public void setIndexbarWidth(float indexbarWidth) {
    }

    public void setPreviewPadding(int previewPadding) {
    }

    public void setIndexBarTextColor(String indexBarTextColor) {
    }

    public void setIndexBarVisibility(boolean indexBarVisibility) {
    }

    public void setIndexbarHighLightTextColor(String indexbarHighLightTextColor) {
    }

    public void setIndexBarHighLightTextVisibility(boolean indexBarHighLightTextVisibility) {
    }
}
