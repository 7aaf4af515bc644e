/*
 * Runnable that ProcessingDialog posts to the main thread every three seconds. It moves the tip
 * pager to currentPage and advances that counter, starting over at 0 once it equals the adapter's
 * item count; errors are printed and swallowed.
 */
package app.dialog;

class TipAdvanceTask implements Runnable {
    final ProcessingDialog dialog;
    TipAdvanceTask(ProcessingDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void run() {
        try {
            dialog.tipCount = dialog.tipsAdapter.getItemCount();
            if (dialog.currentPage == dialog.tipCount)
                dialog.currentPage = 0;
            dialog.binding.tipViewPager.setCurrentItem(dialog.currentPage++, false);
        } catch (Exception e2) {
            e2.printStackTrace();

        }
    }
}
