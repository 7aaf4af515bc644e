/*
 * Runnable that ProcessingDialog posts to the main thread once a second; it cycles the dots after
 * the tvTranslating text, reading the dialog's binding and activity directly.
 */
package app.dialog;

import com.fenlanor.R;

class DotsTask implements Runnable {
    final ProcessingDialog dialog;
    DotsTask(ProcessingDialog dialog) {
        this.dialog = dialog;
    }

    // Appends a dot until three are shown, then starts over.
    @Override
    public void run() {
        try {
            int dotLength = 0;
            String translating = dialog.activity.getResources().getString(R.string.translating);
            String message = dialog.binding.tvTranslating.getText().toString();
            if (message.contains(".")) {
                // Counts characters from the first dot to the end. "X.." gives 2, so one more dot
                // is added; "X..." gives 3, so the text resets to the plain translating string.
                dotLength = message.substring(message.indexOf('.')).length();
            }
            if (dotLength < 3)
                dialog.binding.tvTranslating.setText(String.format("%s.", message));
            else
                dialog.binding.tvTranslating.setText(translating);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
