package app.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.AppHelper;

import com.zenrerio.stickerpacks.R;

@kotlin.Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0016J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u00022\u0006\u0010\t\u001a\u00020\u0005H\u0016J\u0018\u0010\n\u001a\u00020\u00022\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0005H\u0016\u00a8\u0006\u000f", d2 = {"Lcom/zenrerio/stickerpacks/Adapters/SubscriptionAdapter;", "Landroidx/recyclerview/widget/RecyclerView$Adapter;", "Lcom/zenrerio/stickerpacks/Adapters/SubscriptionAdapter$MyViewHolder;", "()V", "getItemCount", "", "onBindViewHolder", "", "holder", "position", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "MyViewHolder", "app_release"})
public final class SubscriptionAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubscriptionViewHolder viewHolder = (SubscriptionViewHolder) holder;
        if (viewHolder == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "holder");
            throw null;
        }
        ImageView image = (ImageView) viewHolder.view.findViewById(R.id.Subscription_Pager_Img);
        TextView caption = (TextView) viewHolder.view.findViewById(R.id.Subscription_Pager_Caption);
        TextView description = (TextView) viewHolder.view.findViewById(R.id.Subscription_Pager_Description);
        Context context;
        int textId;
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            return;
                        }
                        image.setImageResource(R.drawable.illustration_subscription5);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(caption, "caption");
                        caption.setText(AppHelper.INSTANCE.getContext().getString(R.string.Subscription5C));
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(description, "description");
                        context = AppHelper.INSTANCE.getContext();
                        textId = R.string.Subscription5D;
                    } else {
                        image.setImageResource(R.drawable.illustration_subscription4);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(caption, "caption");
                        caption.setText(AppHelper.INSTANCE.getContext().getString(R.string.Subscription4C));
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(description, "description");
                        context = AppHelper.INSTANCE.getContext();
                        textId = R.string.Subscription4D;
                    }
                } else {
                    image.setImageResource(R.drawable.illustration_subscription3);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(caption, "caption");
                    caption.setText(AppHelper.INSTANCE.getContext().getString(R.string.Subscription3C));
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(description, "description");
                    context = AppHelper.INSTANCE.getContext();
                    textId = R.string.Subscription3D;
                }
            } else {
                image.setImageResource(R.drawable.illustration_subscription2);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(caption, "caption");
                caption.setText(AppHelper.INSTANCE.getContext().getString(R.string.Subscription2C));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(description, "description");
                context = AppHelper.INSTANCE.getContext();
                textId = R.string.Subscription2D;
            }
        } else {
            image.setImageResource(R.drawable.illustration_subscription1);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(caption, "caption");
            caption.setText(AppHelper.INSTANCE.getContext().getString(R.string.Subscription1C));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(description, "description");
            context = AppHelper.INSTANCE.getContext();
            textId = R.string.Subscription1D;
        }
        description.setText(context.getString(textId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_introduction, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemView, "textView");
        return new SubscriptionAdapter.SubscriptionViewHolder(itemView);
    }

    public static final class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        public SubscriptionViewHolder(View v) {
            super(v);
            if (v == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(v, "v");
                throw null;
            }
            this.view = v;
        }

        public final View view;
    }
}
