package app.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrerio.stickerpacks.R;

@kotlin.Metadata(d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0002\u0018\u0019B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u000e\u001a\u00020\u000fH\u0016J\u0018\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u00022\u0006\u0010\u0013\u001a\u00020\u000fH\u0016J\u0018\u0010\u0014\u001a\u00020\u00022\u0006\u0010\u0015\u001a\u00020\u00162\u0006\u0010\u0017\u001a\u00020\u000fH\u0016R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u001c\u0010\b\u001a\u0004\u0018\u00010\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\r\u00a8\u0006\u001a", d2 = {"Lcom/zenrerio/stickerpacks/Adapters/SettingsAdapter;", "Landroidx/recyclerview/widget/RecyclerView$Adapter;", "Lcom/zenrerio/stickerpacks/Adapters/SettingsAdapter$MyViewHolder;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "getContext", "()Landroid/content/Context;", "iclick", "Lcom/zenrerio/stickerpacks/Adapters/SettingsAdapter$ISettingsAdapterClick;", "getIclick", "()Lcom/zenrerio/stickerpacks/Adapters/SettingsAdapter$ISettingsAdapterClick;", "setIclick", "(Lcom/zenrerio/stickerpacks/Adapters/SettingsAdapter$ISettingsAdapterClick;)V", "getItemCount", "", "onBindViewHolder", "", "holder", "position", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "ISettingsAdapterClick", "MyViewHolder", "app_release"})
public final class SettingsAdapter extends RecyclerView.Adapter {
    public SettingsClickListener SettingsClickListener;
    public final Context context;

    public SettingsAdapter(Context context) {
        super();
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingsViewHolder viewHolder = (SettingsViewHolder) holder;
        if (viewHolder == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "holder");
            throw null;
        }
        View iconView = viewHolder.view.findViewById(R.id.Settings_List_Img);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iconView, "holder.v.findViewById(R.id.Settings_List_Img)");
        ImageView icon = (ImageView) iconView;
        View textView = viewHolder.view.findViewById(R.id.Settings_List_Txt);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "holder.v.findViewById(R.id.Settings_List_Txt)");
        TextView text = (TextView) textView;
        View arrowView = viewHolder.view.findViewById(R.id.Settings_List_Arrow);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(arrowView, "holder.v.findViewById(R.id.Settings_List_Arrow)");
        ImageView arrow = (ImageView) arrowView;
        viewHolder.view.setOnClickListener(new SettingsItemClickListener(this, position));
        if (position != 0) {
            Context context;
            int textId;
            if (position != 1) {
                if (position != 2) {
                    Context innerContext;
                    int innerTextId;
                    if (position != 3) {
                        if (position != 4) {
                            if (position != 5) {
                                return;
                            }
                            icon.setImageResource(R.drawable.ic_info);
                            innerContext = this.context;
                            innerTextId = R.string.SettingsListAbout;
                        } else {
                            icon.setImageResource(R.drawable.ic_terms);
                            innerContext = this.context;
                            innerTextId = R.string.SettingsListTerms;
                        }
                    } else {
                        icon.setImageResource(R.drawable.ic_subscription);
                        innerContext = this.context;
                        innerTextId = R.string.SettingsListSubscription;
                    }
                    text.setText(innerContext.getString(innerTextId));
                    arrow.setVisibility(View.VISIBLE);
                    return;
                }
                icon.setImageResource(R.drawable.ic_share);
                context = this.context;
                textId = R.string.SettingsListShare;
            } else {
                icon.setImageResource(R.drawable.ic_like);
                context = this.context;
                textId = R.string.SettingsListLike;
            }
            text.setText(context.getString(textId));
            arrow.setVisibility(View.INVISIBLE);
        } else {
            icon.setImageResource(R.drawable.ic_message);
            text.setText(text.getContext().getString(R.string.SettingsListKeyboard));
            arrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list, parent, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemView, "LayoutInflater.from(pare\u2026ings_list, parent, false)");
        return new SettingsViewHolder(itemView);
    }

    public static interface SettingsClickListener {
    }

    public static final class SettingsViewHolder extends RecyclerView.ViewHolder {

        public SettingsViewHolder(View v) {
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
