// Stand-in for IndexFastScrollRecyclerView: a RecyclerView that keeps its index bar settings; it
// draws no index bar. Not the real library.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private int indexTextSize;
    private String indexBarColor;
    private int indexBarCornerRadius;
    private float indexbarMargin;
    private float indexbarWidth;
    private int previewPadding;
    private String indexBarTextColor;
    private boolean indexBarVisibility;
    private String indexbarHighLightTextColor;
    private boolean indexBarHighLightTextVisibility;

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexTextSize(int indexTextSize) {
        this.indexTextSize = indexTextSize;
    }

    public void setIndexBarColor(String indexBarColor) {
        this.indexBarColor = indexBarColor;
    }

    public void setIndexBarCornerRadius(int indexBarCornerRadius) {
        this.indexBarCornerRadius = indexBarCornerRadius;
    }

    public void setIndexbarMargin(float indexbarMargin) {
        this.indexbarMargin = indexbarMargin;
    }

    public void setIndexbarWidth(float indexbarWidth) {
        this.indexbarWidth = indexbarWidth;
    }

    public void setPreviewPadding(int previewPadding) {
        this.previewPadding = previewPadding;
    }

    public void setIndexBarTextColor(String indexBarTextColor) {
        this.indexBarTextColor = indexBarTextColor;
    }

    public void setIndexBarVisibility(boolean indexBarVisibility) {
        this.indexBarVisibility = indexBarVisibility;
    }

    public void setIndexbarHighLightTextColor(String indexbarHighLightTextColor) {
        this.indexbarHighLightTextColor = indexbarHighLightTextColor;
    }

    public void setIndexBarHighLightTextVisibility(boolean indexBarHighLightTextVisibility) {
        this.indexBarHighLightTextVisibility = indexBarHighLightTextVisibility;
    }
}
