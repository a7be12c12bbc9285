package app.dialog;

import java.util.Comparator;

/**
 * Sorts by ascending order, reading a null sticker or order on either side as 0. Example: 5 vs
 * 3 gives 1, 3 vs 5 gives -1.
 */
public final class StickerOrderComparator implements Comparator {
    @Override
    public int compare(Object o, Object o1) {
        PackRepository.Sticker stickerA = (PackRepository.Sticker) o;
        PackRepository.Sticker stickerB = (PackRepository.Sticker) o1;
        long j2 = 0;
        long longValue = (stickerA == null || stickerA.order == null) ? 0 : stickerA.order.longValue();
        if (!(stickerB == null || stickerB.order == null)) {
            j2 = stickerB.order.longValue();
        }
        if (longValue > j2) {
            return 1;
        }
        // A null sticker or order counts as 0 on the second side as well
        if (longValue != j2) {
            return -1;
        }
        return 0;
    }
}
