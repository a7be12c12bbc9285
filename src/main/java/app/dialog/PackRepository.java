package app.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.model.SettingsModel;
import io.realm.Realm;

/**
 * The sticker repository: the packs, stickers and banners the content service delivers (filled
 * by PackListParser, StickerListUpdateListener and AppModule's banner listener), and the lists
 * the screens and the keyboard are built from.
 */
public final class PackRepository {
    /** The instance the Java listeners reach the repository's state through. */
    public static final PackRepository StickerManager = new PackRepository();

    public static final ArrayList<StickerPack> packList = new ArrayList<>();
    /** All stickers not disabled for this app version. */
    public static final ArrayList<Sticker> stickerList = new ArrayList<>();
    public static final ArrayList<Banner> banners = new ArrayList<>();

    private Context context;
    private MessageCallback callback;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public MessageCallback getCallback() {
        return callback;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /** The running app version (versionName, else versionCode). */
    private String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the comma or space separated list names the running app version. */
    public boolean isDisabled(String disabledVersionsAndroid) {
        if (disabledVersionsAndroid == null || disabledVersionsAndroid.trim().isEmpty()) {
            return false;
        }
        String version = getAppVersion();
        for (String item : disabledVersionsAndroid.split("[,;\\s]+")) {
            if (item.equals(version)) {
                return true;
            }
        }
        return false;
    }

    /** The cache-busting query of a sticker document's image URLs: "?" + version (1 when missing). */
    public String getPathSuffix(Map<String, Object> doc) {
        Object version = doc.get("version");
        return "?" + (version instanceof Number ? ((Number) version).intValue() : 1);
    }

    /** The query a pack's card URLs carry for its theme, so a changed theme fetches new cards. */
    public static String theme(Map<String, String> theme) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(theme).entrySet()) {
            try {
                query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }

    /** All packs, by order. */
    public static ArrayList<StickerPack> getPacks() {
        ArrayList<StickerPack> packs = new ArrayList<>(packList);
        Collections.sort(packs, (a, b) -> Integer.compare(a.order, b.order));
        return packs;
    }

    /** The pack with this id, its stickers loaded; null when there is none. */
    public static StickerPack getPack(String id) {
        for (StickerPack pack : packList) {
            if (pack.identifier.equals(id)) {
                loadStickers(pack.stickers, id);
                return pack;
            }
        }
        return null;
    }

    public static Sticker getSticker(String id) {
        for (Sticker sticker : stickerList) {
            if (sticker.id.equals(id)) {
                return sticker;
            }
        }
        return null;
    }

    /** Fills list with the pack's stickers, by order. */
    @SuppressWarnings("unchecked")
    public static void loadStickers(ArrayList<Sticker> list, String packId) {
        list.clear();
        for (Sticker sticker : stickerList) {
            if (sticker.packId.equals(packId)) {
                list.add(sticker);
            }
        }
        Collections.sort(list, new StickerOrderComparator());
    }

    /** Loads the stickers of each pack in list. */
    public static void loadAll(ArrayList<StickerPack> list) {
        for (StickerPack pack : list) {
            loadStickers(pack.stickers, pack.identifier);
        }
    }

    /** Fills list with the featured packs by featuredOrder (featured true), or with all packs. */
    public static void loadPacks(ArrayList<StickerPack> list, boolean featured) {
        list.clear();
        for (StickerPack pack : getPacks()) {
            if (!featured || pack.isFeatured) {
                list.add(pack);
            }
        }
        if (featured) {
            Collections.sort(list, (a, b) -> Integer.compare(a.featuredOrder, b.featuredOrder));
        }
    }

    /** Fills list with count recommended packs, picked at random. */
    public static void loadPacks(ArrayList<StickerPack> list, int count) {
        ArrayList<StickerPack> packs = getPacks();
        Collections.shuffle(packs);
        list.clear();
        list.addAll(packs.subList(0, Math.min(count, packs.size())));
    }

    /** Fills list with all stickers, most used first. */
    public static void loadTrending(ArrayList<Sticker> list) {
        list.clear();
        list.addAll(stickerList);
        Collections.sort(list, (a, b) -> Long.compare(b.usingCount, a.usingCount));
    }

    /** Fills list with one sticker per emoji, the most used of each, most used first. */
    public static void loadPopular(ArrayList<Sticker> list) {
        ArrayList<Sticker> byUse = new ArrayList<>();
        loadTrending(byUse);
        Set<String> seen = new HashSet<>();
        list.clear();
        for (Sticker sticker : byUse) {
            if (!sticker.emoji.isEmpty() && seen.add(sticker.emoji)) {
                list.add(sticker);
            }
        }
    }

    /** Fills list with the packs stored as favourites. */
    public static void loadFavorites(ArrayList<StickerPack> list) {
        Set<String> ids = new HashSet<>();
        for (SettingsModel favorite : Realm.getDefaultInstance().where(SettingsModel.class).findAll()) {
            ids.add(favorite.getId());
        }
        list.clear();
        for (StickerPack pack : getPacks()) {
            if (ids.contains(pack.identifier)) {
                list.add(pack);
            }
        }
    }

    /** Replaces the contents of dest with src. */
    public static void replaceStickers(ArrayList<Sticker> dest, ArrayList<Sticker> src) {
        ArrayList<Sticker> copy = new ArrayList<>(src);
        dest.clear();
        dest.addAll(copy);
    }

    /** Shows the repository's status texts (MainActivity's StatusCallback). */
    public interface MessageCallback {
        void showStatus(String text);
    }

    public static final class Sticker {
        public final HashMap<String, String> animatedA;
        public final HashMap<String, String> animatedB;
        public final HashMap<String, String> animatedC;
        public final String urlA;
        public final String urlB;
        public final String urlC;
        public final String packId;
        public final String name;
        public final Long order;
        public final String id;
        public final boolean isPremium;
        public final String emoji;
        public final Long usingCount;
        public final Integer version;

        public Sticker(HashMap<String, String> animatedA, HashMap<String, String> animatedB, HashMap<String, String> animatedC,
                       String urlA, String urlB, String urlC, String packId, String name, Long order, String id,
                       boolean isPremium, String emoji, Long usingCount, Integer version) {
            this.animatedA = animatedA;
            this.animatedB = animatedB;
            this.animatedC = animatedC;
            this.urlA = urlA;
            this.urlB = urlB;
            this.urlC = urlC;
            this.packId = packId;
            this.name = name;
            this.order = order;
            this.id = id;
            this.isPremium = isPremium;
            this.emoji = emoji;
            this.usingCount = usingCount;
            this.version = version;
        }
    }

    public static final class StickerPack {
        public final String subtitle;
        public final String title;
        final int order;
        final int featuredOrder;
        public final boolean whatsAppAvailable;
        public final String telegramUrl;
        public final String identifier;
        private final boolean isNew;
        final boolean isFeatured;
        public final boolean isPremium;
        public final Map<String, String> merch;
        /** The big card: the pack page's image. */
        public final String bigCardUrl;
        private final String mediumCardUrl;
        public final ArrayList<Sticker> stickers = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public StickerPack(String author, String name, int order, int featuredOrder, boolean hasWhatsApp, String importTelegram,
                           String id, boolean isNew, boolean isFeatured, boolean isPremium, HashMap<String, Object> merch,
                           String big, String medium, String small, int version) {
            this.subtitle = author;
            this.title = name;
            this.order = order;
            this.featuredOrder = featuredOrder;
            this.whatsAppAvailable = hasWhatsApp;
            this.telegramUrl = importTelegram;
            this.identifier = id;
            this.isNew = isNew;
            this.isFeatured = isFeatured;
            this.isPremium = isPremium;
            this.merch = (Map<String, String>) (Map<String, ?>) merch;
            this.bigCardUrl = big;
            this.mediumCardUrl = medium;
        }

        /** The medium card: the image of the pack's grid cell. */
        public String getMediumCardUrl() {
            return mediumCardUrl;
        }

        /** New packs show the marker. */
        public boolean showsMarker() {
            return isNew;
        }
    }

    /** A promotion shown as a popup or a bottom banner (the "banners" collection). */
    public static final class Banner {
        public final String priceAction = "price";
        public final String packType = "pack";
        public final String urlType = "url";
        public final String premiumType = "premium";
        public final String offerType = "offer";

        public final String id;
        public final String displayType;
        public final String orientation;
        /** What the button does: one of the types above. */
        public final String action;
        public final String closeButtonColor;
        public final String headerText;
        public final String headerColor;
        public final String backgroundUrl;
        public final String imageUrl;
        public final String mainText;
        public final String buttonText;
        public final String buttonBackgroundColor;
        public final String buttonTextColor;
        public final Double price;
        public final String priceSymbol;
        public final String pack;
        public final String url;
        public final String purchaseId;
        private final Long discount;

        public Banner(String id, Map<String, Object> doc) {
            this.id = id;
            this.displayType = (String) doc.get("displayType");
            this.orientation = (String) doc.get("orientation");
            this.action = (String) doc.get("action");
            this.closeButtonColor = (String) doc.get("closeButtonColor");
            this.headerText = (String) doc.get("headerText");
            this.headerColor = (String) doc.get("headerColor");
            this.backgroundUrl = (String) doc.get("backgroundUrl");
            this.imageUrl = (String) doc.get("imageUrl");
            this.mainText = (String) doc.get("mainText");
            this.buttonText = (String) doc.get("buttonText");
            this.buttonBackgroundColor = (String) doc.get("buttonBackgroundColor");
            this.buttonTextColor = (String) doc.get("buttonTextColor");
            this.price = doc.get("price") instanceof Number ? ((Number) doc.get("price")).doubleValue() : null;
            this.priceSymbol = (String) doc.get("priceSymbol");
            this.pack = (String) doc.get("pack");
            this.url = (String) doc.get("url");
            this.purchaseId = (String) doc.get("purchaseId");
            this.discount = (Long) doc.get("discount");
        }

        public Long discount() {
            return discount;
        }
    }

    public static final class Tag {
        public final String title;

        public Tag(String title) {
            this.title = title;
        }
    }
}
