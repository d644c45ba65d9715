/*
 * Makes a text label whose taps open an options dialog for editing its text, colour and font.
 * Every touch is passed to a ViewTouch built around this view. A click opens DialogOptionsText
 * with the label's current text, colour and font in its arguments. The dialog keeps a reference to
 * the label, and its OK button calls the label's listener_dialog_options. That listener applies
 * the chosen text, colour and typeface and stores the font path in current_assets_font, which the
 * next dialog then starts from. The listener is created on each click, so the dialog never reads
 * it before a click has set it.
 */
package com.valdano.flavorFrame.viewTouch;

import android.content.Context;
import android.content.DialogInterface;
import android.gesture.GesturePoint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valdano.flavorFrame.PLApplication;
import com.valdano.flavorFrame.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Text label that forwards touches to a ViewTouch helper and opens the text options dialog when
 * that helper reports a click.
 */
public class TextViewTouch extends TextView implements View.OnTouchListener {

    private ArrayList<GesturePoint> gestureList = new ArrayList<GesturePoint>();
    public ViewTouch viewTouch;
    /**
     * Asset path of the current typeface, used at startup and sent to the dialog as initial_font;
     * onClose replaces it with the chosen path.
     */
    private String current_assets_font = "fonts/impact.otf" ;
    /**
     * The dialog is shown through this manager, so the owner has to assign it before the label is
     * first clicked.
     */
    public FragmentManager fm = null ;
    /**
     * Replaced on every click and read only by the dialog's OK button through text_view.
     */
    DialogOptionsTextListener listener_dialog_options = null ;

    public TextViewTouch(Context context) {
        super(context);
        init();
    }

    public TextViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void draw(Canvas canvas){
        super.draw(canvas);
    }

    /**
     * Shared by all three constructors. It wires touch forwarding, sets the default look (white,
     * impact font, size 40) and installs the click behaviour.
     */
    public void init(){

        setOnTouchListener(this);
        // Created before click_listener is assigned below, because that listener is stored on this
        // helper.
        viewTouch = new ViewTouch(this);


        this.setClickable(true);
        this.setFocusable(true);

        this.setTextColor(getResources().getColor(R.color.text_white));
        this.setTypeface(Typeface.createFromAsset(PLApplication.getAppContext().getAssets(), current_assets_font));
        this.setFocusableInTouchMode(true);

        // The single-argument setTextSize takes scaled pixels (sp).
        this.setTextSize(40);

        // a click opens the text options dialog
        viewTouch.click_listener = new ViewTouch.ViewClickTouchListener() {
            @Override
            public void onClick(){
                Log.d("TEXT clicked", "Tesct clicked");

                DialogOptionsText callModel = new DialogOptionsText();
                Bundle bundle = new Bundle();
                bundle.putString("initial_text", TextViewTouch.this.getText().toString());
                // Colour as unprefixed lowercase hex of the ARGB int, e.g. opaque white 0xFFFFFFFF
                // gives "ffffffff". The dialog compares it with each colour button's text colour
                // in the same form.
                bundle.putString("initial_color", Integer.toHexString(TextViewTouch.this.getCurrentTextColor()));
                bundle.putString("initial_font", current_assets_font);
                callModel.setArguments(bundle);
                // The dialog calls the view back through this field rather than through the
                // arguments bundle.
                callModel.text_view = TextViewTouch.this;
                callModel.show(fm, " ");

                // Assigned right after show; the dialog reads it only when OK is pressed, which
                // comes later.
                listener_dialog_options = new TextViewTouch.DialogOptionsTextListener() {
                    @Override
                    public void onClose(String text_chosen, String color, String font_file) {
                        //color is a string
                        current_assets_font = font_file;
                        setText(text_chosen);
                        // The colour string is the label text of the chosen colour button, so
                        // those labels must be in a form Color.parseColor accepts.
                        setTextColor(Color.parseColor(color));
                        Typeface typeFace = Typeface.createFromAsset(PLApplication.getAppContext().getAssets(), font_file);
                        setTypeface(typeFace);
                    }
                };

            }
        };

    }

    @Override
    public boolean onTouch(View v, MotionEvent e){

        viewTouch.onTouch(v,e);

        // Returning false leaves the event unconsumed, so the TextView's own touch handling still
        // runs after ViewTouch has seen it.
        return false;
    }

    public interface DialogOptionsTextListener{
        void onClose(String value, String color, String font); //font is a string it's the file path on assets color a string (hexadecimal)
    }

    /**
     * Static, as a FragmentManager requires of a fragment; it calls the view's
     * listener_dialog_options through text_view.
     */
    public static class DialogOptionsText extends DialogFragment implements DialogInterface.OnClickListener {

        TextViewTouch text_view = null ;
        private View root_v = null ;
        String init_text = "";
        String init_color = "";
        String init_font = "";
        /**
         * Every colour button in the table, kept so that all borders can be cleared before the
         * chosen one is marked.
         */
        ArrayList<Button> buttons = new ArrayList<Button>();
        /**
         * Maps each font radio button's view id to its asset path; OK uses it to turn the checked
         * id into a file path.
         */
        HashMap<Integer, String> fonts = new HashMap<Integer, String>();
        /**
         * Stays null until a colour button is clicked or preselected to match the initial colour.
         */
        String selected_color = null ;

        /**
         * Exactly one colour cell ends up with a border. The listener clears the background of
         * every button's parent, records the clicked button's text as the colour and borders that
         * button's parent.
         */
        private View.OnClickListener textOptionsColorOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i = 0 ; i < buttons.size() ; i++){
                    RelativeLayout parent = (RelativeLayout) buttons.get(i).getParent();
                    parent.setBackgroundResource(0);
                }
                RelativeLayout father = (RelativeLayout) v.getParent();
                selected_color = (String) ((Button) v).getText();
                father.setBackgroundResource(R.drawable.border);
            }
        };


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The three keys are filled in by TextViewTouch's click handler before show.
            init_text = getArguments().getString("initial_text");
            init_color = getArguments().getString("initial_color");
            init_font = getArguments().getString("initial_font");

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            final View rootView = inflater.inflate(R.layout.fragment_text_options, container, false);
            // Canceling, by touching outside or pressing back, never reaches onClose, so the label
            // keeps its previous text, colour and font.
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().setCancelable(true);

            final EditText editText_text = rootView.findViewById(R.id.edit_text_text);
            editText_text.setText(init_text);

            Button button = rootView.findViewById(R.id.info_ok_button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String text_chosen = editText_text.getText().toString();
                    String color = selected_color ;
                    String font_file = "" ;
                    RadioGroup group = rootView.findViewById(R.id.text_font_selector);
                    // -1 means no radio button is checked, in which case font_file stays empty.
                    if(group.getCheckedRadioButtonId() != -1) {
                        int tagID = group.getCheckedRadioButtonId();
                        font_file = fonts.get(tagID);
                    }
                    text_view.listener_dialog_options.onClose(text_chosen, color, font_file);
                    getDialog().dismiss();
                }
            });
            root_v = rootView ;

            // Expected layout: every row is a TableRow, every cell a RelativeLayout whose first
            // child is the colour Button. Any other structure makes these casts throw.
            TableLayout list_color = rootView.findViewById(R.id.table_color_list);
            final int rowCount = list_color.getChildCount();
            for (int row = 0; row < rowCount; row++) {
                TableRow tableRow = (TableRow) list_color.getChildAt(row);
                final int colCount = tableRow.getChildCount();
                for (int col = 0; col < colCount; col++) {

                    RelativeLayout father = (RelativeLayout) tableRow.getChildAt(col);
                    final Button child_button = (Button) father.getChildAt(0);
                    String color_aux = Integer.toHexString(child_button.getCurrentTextColor());

                    buttons.add(child_button);

                    child_button.setOnClickListener(textOptionsColorOnClick);
                    // Example: with initial_color "ffffffff", the button whose text colour is
                    // opaque white is clicked programmatically. This runs textOptionsColorOnClick,
                    // which borders its cell and sets selected_color.
                    if (init_color.equals(color_aux)) { //if the same root colour
                        child_button.callOnClick();
                    }
                }
            }




            // Each font radio button shows its name in its own typeface and registers its id in
            // fonts, so whichever one is checked maps back to an asset path on OK.
            Typeface newFont = Typeface.createFromAsset(PLApplication.getAppContext().getAssets(), "fonts/impact.otf");
            final RadioButton text_f1 = rootView.findViewById(R.id.text_font_1);
            text_f1.setText("Impact");
            text_f1.setTypeface(newFont);
            if(init_font == "fonts/impact.otf"){
                text_f1.setChecked(true);
            }
            fonts.put(text_f1.getId(), "fonts/impact.otf");

            newFont = Typeface.createFromAsset(PLApplication.getAppContext().getAssets(), "fonts/roboto.ttf");
            final RadioButton text_f2 = rootView.findViewById(R.id.text_font_2);
            text_f2.setText("Roboto");
            text_f2.setTypeface(newFont);
            if(init_font == "fonts/roboto.ttf"){
                text_f2.setChecked(true);
            }
            fonts.put(text_f2.getId(), "fonts/roboto.ttf");


            newFont = Typeface.createFromAsset(PLApplication.getAppContext().getAssets(), "fonts/arial.otf");
            final RadioButton text_f3 = rootView.findViewById(R.id.text_font_3);
            text_f3.setText("Arial");
            text_f3.setTypeface(newFont);
            if(init_font == "fonts/arial.otf"){
                text_f3.setChecked(true);
            }
            fonts.put(text_f3.getId(), "fonts/arial.otf");


            newFont = Typeface.createFromAsset(PLApplication.getAppContext().getAssets(), "fonts/comic_sans.ttf");
            final RadioButton text_f4 = rootView.findViewById(R.id.text_font_4);
            text_f4.setTypeface(newFont);
            text_f4.setText("Comic Sans");
            if(init_font == "fonts/comic_sans.ttf"){
                text_f4.setChecked(true);
            }
            fonts.put(text_f4.getId(), "fonts/comic_sans.ttf");


            newFont = Typeface.createFromAsset(PLApplication.getAppContext().getAssets(), "fonts/lobster.otf");
            final RadioButton text_f5 = rootView.findViewById(R.id.text_font_5);
            text_f5.setTypeface(newFont);
            text_f5.setText("Lobster");
            if(init_font == "fonts/lobster.otf"){
                text_f5.setChecked(true);
            }
            fonts.put(text_f5.getId(), "fonts/lobster.otf");


            newFont = Typeface.createFromAsset(PLApplication.getAppContext().getAssets(), "fonts/oldlondon.otf");
            final RadioButton text_f6 = rootView.findViewById(R.id.text_font_6);
            text_f6.setTypeface(newFont);
            text_f6.setText("Thug Life");
            if(init_font == "fonts/oldlondon.otf"){
                text_f6.setChecked(true);
            }
            fonts.put(text_f6.getId(), "fonts/oldlondon.otf");



            return rootView;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }
}
