// Stand-in for the InputDialog library (an outside library that can't be had): a modal dialog
// with a text field. Show returns only when a button is pressed, with that button's code.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.lang.reflect.Method;

public class InputDialog {
    private String hint = "";
    private int hintColor;
    private String input = "";
    private int response;
    private boolean done;

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintColor(int color) {
        hintColor = color;
    }

    public String getInput() {
        return input;
    }

    public int Show(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon) throws Exception {
        EditText field = new EditText(ba.context);
        field.setHint(hint);
        field.setHintTextColor(hintColor);
        field.setText(input);
        done = false;
        response = DialogResponse.CANCEL;
        DialogInterface.OnClickListener listener = (d, which) -> response = which;
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
                .setView(field).setCancelable(false).setOnDismissListener(d -> done = true);
        if (positive.length() > 0) {
            builder.setPositiveButton(positive, listener);
        }
        if (cancel.length() > 0) {
            builder.setNeutralButton(cancel, listener);
        }
        if (negative.length() > 0) {
            builder.setNegativeButton(negative, listener);
        }
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        }
        builder.show();
        // modal: handle the main thread's messages here until a button closes the dialog
        MessageQueue queue = Looper.myQueue();
        Method next = MessageQueue.class.getDeclaredMethod("next");
        next.setAccessible(true);
        while (!done) {
            Message m = (Message) next.invoke(queue);
            if (m == null) {
                break;
            }
            m.getTarget().dispatchMessage(m);
        }
        input = field.getText().toString();
        return response;
    }
}
