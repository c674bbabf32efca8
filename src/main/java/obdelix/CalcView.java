/*
 * A Swing window that works as a desktop calculator. Digit and separator keys build the shown
 * operand in the string s through insertDigit. The operator keys and = send it through
 * doOperation, which folds it into the running result with the operator chosen before and then
 * stores the new one. Operations run strictly left to right with no precedence, so 2 + 3 * 4 =
 * shows 20.0. The flags isNewOperand and isEndOfOperand decide whether a key extends, replaces or
 * uses the shown value. memNum backs the memory keys, and formatDoubleStr keeps most computed
 * values within 15 characters; every handler runs on the Swing event thread.
 */
package obdelix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Keeps all calculator state in instance fields; s holds the text of the display and is the source
 * of every parse, so a handler that changes s also sets calcEdt to match.
 */
public class CalcView extends JFrame {

    /** Creates new form CalcView */
    public CalcView() {
        // Toolkit.getImage with a plain file name reads from a path relative to the working
        // directory, not from the classpath.
        Toolkit tk=Toolkit.getDefaultToolkit();
        Image img=tk.getImage("xcalc-icone-8787-48.png");
        setIconImage(img);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        aboutBox = new JDialog();
        closeAboutBox = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        calcPnl = new JPanel();
        calcEdt = new JTextField();
        key1 = new JButton();
        key2 = new JButton();
        key3 = new JButton();
        key4 = new JButton();
        key5 = new JButton();
        key6 = new JButton();
        key7 = new JButton();
        key8 = new JButton();
        key9 = new JButton();
        key0 = new JButton();
        keyDot = new JButton();
        opKeyDiv = new JButton();
        opKeyMul = new JButton();
        opKeySub = new JButton();
        opKeyAdd = new JButton();
        fctKeyBS = new JButton();
        fctKeyCE = new JButton();
        fctKeyC = new JButton();
        fctKeyNeg = new JButton();
        fctKeySqr = new JButton();
        fctKeyRes = new JButton();
        fctKeyInv = new JButton();
        fctKeyPC = new JButton();
        fctKeyMm = new JButton();
        fctKeyMp = new JButton();
        fctKeyMs = new JButton();
        fctKeyMr = new JButton();
        fctKeyMc = new JButton();
        calcMnuBar = new JMenuBar();
        calcMnu = new JMenu();
        closeMnu = new JMenuItem();
        viewMnu = new JMenu();
        stdBtn = new JRadioButtonMenuItem();
        helpMnu = new JMenu();
        aboutMnu = new JMenuItem();

        aboutBox.setTitle("About obdeLix");
        // The zero size only places the dialog at 500,250; the minimum size set next enlarges it
        // to 300x200, since a window is grown to meet its minimum size.
        aboutBox.setBounds(new Rectangle(500, 250, 0, 0));
        aboutBox.setMinimumSize(new Dimension(300, 200));
        aboutBox.setResizable(false);
        // AbsoluteLayout places each component at the pixel position and size given in its
        // AbsoluteConstraints.
        aboutBox.getContentPane().setLayout(new AbsoluteLayout());

        closeAboutBox.setText("Close");
        // Close only hides the dialog, so the same instance is shown again each time About is
        // chosen.
        closeAboutBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeAboutBoxActionPerformed(evt);
            }
        });
        // A width or height of -1 in AbsoluteConstraints means the component's preferred size is
        // used.
        aboutBox.getContentPane().add(closeAboutBox, new AbsoluteConstraints(120, 130, -1, -1));

        jLabel1.setFont(new Font("Tahoma", Font.BOLD, 16)); // NOI18N
        jLabel1.setText("obdelix 1.0");
        aboutBox.getContentPane().add(jLabel1, new AbsoluteConstraints(60, 40, 190, 20));

        jLabel2.setText("Copyright 2012 Sample Works");
        aboutBox.getContentPane().add(jLabel2, new AbsoluteConstraints(60, 70, 180, 20));

        // Closing the window ends the JVM, the same as the Close menu item.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("obdelix");
        // As with the dialog, the zero size only sets the location; the minimum size and the pack
        // call at the end give the frame its real size.
        setBounds(new Rectangle(500, 200, 0, 0));
        setMinimumSize(new Dimension(270, 341));
        setName("calcFrame");
        setResizable(false);
        getContentPane().setLayout(new AbsoluteLayout());

        calcPnl.setMaximumSize(new Dimension(270, 341));
        calcPnl.setMinimumSize(new Dimension(270, 341));
        calcPnl.setPreferredSize(new Dimension(270, 341));
        calcPnl.setLayout(new AbsoluteLayout());

        // The display is read-only and never takes focus, so its text changes only through the key
        // handlers.
        calcEdt.setEditable(false);
        calcEdt.setFont(new Font("Verdana", Font.PLAIN, 24)); // NOI18N
        calcEdt.setHorizontalAlignment(JTextField.RIGHT);
        calcEdt.setText("0");
        calcEdt.setFocusable(false);
        calcEdt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                calcEdtActionPerformed(evt);
            }
        });
        calcPnl.add(calcEdt, new AbsoluteConstraints(10, 10, 250, 50));

        // Keys sit on a grid of 50x40 cells with columns at x 10, 60, 110, 160 and 210. Memory
        // keys are on row y 70, function keys on y 110, digits 7-9, 4-6 and 1-3 on y 150, 190 and
        // 230, and 0 with the separator on y 270.
        key1.setBackground(new Color(153, 153, 255));
        key1.setText("1");
        // Keys are made unfocusable, and no key bindings are added, so input comes only from mouse
        // clicks on the buttons.
        key1.setFocusable(false);
        key1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key1ActionPerformed(evt);
            }
        });
        calcPnl.add(key1, new AbsoluteConstraints(10, 230, 50, 40));

        key2.setBackground(new Color(153, 153, 255));
        key2.setText("2");
        key2.setFocusable(false);
        key2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key2ActionPerformed(evt);
            }
        });
        calcPnl.add(key2, new AbsoluteConstraints(60, 230, 50, 40));

        key3.setBackground(new Color(153, 153, 255));
        key3.setText("3");
        key3.setFocusable(false);
        key3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key3ActionPerformed(evt);
            }
        });
        calcPnl.add(key3, new AbsoluteConstraints(110, 230, 50, 40));

        key4.setBackground(new Color(153, 153, 255));
        key4.setText("4");
        key4.setFocusable(false);
        key4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key4ActionPerformed(evt);
            }
        });
        calcPnl.add(key4, new AbsoluteConstraints(10, 190, 50, 40));

        key5.setBackground(new Color(153, 153, 255));
        key5.setText("5");
        key5.setFocusable(false);
        key5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key5ActionPerformed(evt);
            }
        });
        calcPnl.add(key5, new AbsoluteConstraints(60, 190, 50, 40));

        key6.setBackground(new Color(153, 153, 255));
        key6.setText("6");
        key6.setFocusable(false);
        key6.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key6ActionPerformed(evt);
            }
        });
        calcPnl.add(key6, new AbsoluteConstraints(110, 190, 50, 40));

        key7.setBackground(new Color(153, 153, 255));
        key7.setText("7");
        key7.setFocusable(false);
        key7.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key7ActionPerformed(evt);
            }
        });
        calcPnl.add(key7, new AbsoluteConstraints(10, 150, 50, 40));

        key8.setBackground(new Color(153, 153, 255));
        key8.setText("8");
        key8.setFocusable(false);
        key8.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key8ActionPerformed(evt);
            }
        });
        calcPnl.add(key8, new AbsoluteConstraints(60, 150, 50, 40));

        key9.setBackground(new Color(153, 153, 255));
        key9.setText("9");
        key9.setFocusable(false);
        key9.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key9ActionPerformed(evt);
            }
        });
        calcPnl.add(key9, new AbsoluteConstraints(110, 150, 50, 40));

        key0.setBackground(new Color(153, 153, 255));
        key0.setText("0");
        key0.setFocusable(false);
        key0.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                key0ActionPerformed(evt);
            }
        });
        // Key 0 is 100 wide and fills two grid columns.
        calcPnl.add(key0, new AbsoluteConstraints(10, 270, 100, 40));

        keyDot.setBackground(new Color(153, 153, 255));
        // The label is a comma, but keyDotActionPerformed appends '.' to s.
        keyDot.setText(",");
        keyDot.setFocusable(false);
        keyDot.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                keyDotActionPerformed(evt);
            }
        });
        calcPnl.add(keyDot, new AbsoluteConstraints(110, 270, 50, 40));

        opKeyDiv.setBackground(new Color(102, 255, 204));
        opKeyDiv.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        opKeyDiv.setText("/");
        opKeyDiv.setFocusable(false);
        opKeyDiv.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                opKeyDivActionPerformed(evt);
            }
        });
        calcPnl.add(opKeyDiv, new AbsoluteConstraints(160, 150, 50, 40));

        opKeyMul.setBackground(new Color(102, 255, 204));
        opKeyMul.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        opKeyMul.setText("*");
        opKeyMul.setFocusable(false);
        opKeyMul.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                opKeyMulActionPerformed(evt);
            }
        });
        calcPnl.add(opKeyMul, new AbsoluteConstraints(160, 190, 50, 40));

        opKeySub.setBackground(new Color(102, 255, 204));
        opKeySub.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        opKeySub.setText("-");
        opKeySub.setFocusable(false);
        opKeySub.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                opKeySubActionPerformed(evt);
            }
        });
        calcPnl.add(opKeySub, new AbsoluteConstraints(160, 230, 50, 40));

        opKeyAdd.setBackground(new Color(102, 255, 204));
        opKeyAdd.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        opKeyAdd.setText("+");
        opKeyAdd.setFocusable(false);
        opKeyAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                opKeyAddActionPerformed(evt);
            }
        });
        calcPnl.add(opKeyAdd, new AbsoluteConstraints(160, 270, 50, 40));

        fctKeyBS.setBackground(new Color(255, 255, 153));
        fctKeyBS.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyBS.setText("BS");
        fctKeyBS.setFocusable(false);
        fctKeyBS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyBSActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyBS, new AbsoluteConstraints(10, 110, 50, 40));

        fctKeyCE.setBackground(new Color(255, 255, 153));
        fctKeyCE.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyCE.setText("CE");
        fctKeyCE.setFocusable(false);
        fctKeyCE.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyCEActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyCE, new AbsoluteConstraints(60, 110, 50, 40));

        fctKeyC.setBackground(new Color(255, 255, 153));
        fctKeyC.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyC.setText("C");
        fctKeyC.setFocusable(false);
        fctKeyC.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyCActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyC, new AbsoluteConstraints(110, 110, 50, 40));

        fctKeyNeg.setBackground(new Color(153, 255, 153));
        fctKeyNeg.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyNeg.setText("+/-");
        fctKeyNeg.setFocusable(false);
        fctKeyNeg.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyNegActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyNeg, new AbsoluteConstraints(160, 110, 50, 40));

        fctKeySqr.setBackground(new Color(153, 255, 153));
        fctKeySqr.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        // The label is the Unicode square root sign.
        fctKeySqr.setText("\u221a");
        fctKeySqr.setFocusable(false);
        fctKeySqr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeySqrActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeySqr, new AbsoluteConstraints(210, 110, 50, 40));

        fctKeyRes.setBackground(new Color(102, 255, 204));
        fctKeyRes.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyRes.setText("=");
        fctKeyRes.setFocusable(false);
        fctKeyRes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyResActionPerformed(evt);
            }
        });
        // The = key is 80 high and fills the two bottom rows of the last column.
        calcPnl.add(fctKeyRes, new AbsoluteConstraints(210, 230, 50, 80));

        fctKeyInv.setBackground(new Color(153, 255, 153));
        fctKeyInv.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyInv.setText("1/x");
        fctKeyInv.setFocusable(false);
        fctKeyInv.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyInvActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyInv, new AbsoluteConstraints(210, 190, 50, 40));

        fctKeyPC.setBackground(new Color(153, 255, 153));
        fctKeyPC.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyPC.setText("%");
        fctKeyPC.setFocusable(false);
        fctKeyPC.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyPCActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyPC, new AbsoluteConstraints(210, 150, 50, 40));

        // From left to right the memory row is MC, MR, MS, M+ and M-.
        fctKeyMm.setBackground(new Color(255, 204, 153));
        fctKeyMm.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyMm.setText("M-");
        fctKeyMm.setFocusable(false);
        fctKeyMm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyMmActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyMm, new AbsoluteConstraints(210, 70, 50, 40));

        fctKeyMp.setBackground(new Color(255, 204, 153));
        fctKeyMp.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyMp.setText("M+");
        fctKeyMp.setFocusable(false);
        fctKeyMp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyMpActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyMp, new AbsoluteConstraints(160, 70, 50, 40));

        fctKeyMs.setBackground(new Color(255, 204, 153));
        fctKeyMs.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyMs.setText("MS");
        fctKeyMs.setFocusable(false);
        fctKeyMs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyMsActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyMs, new AbsoluteConstraints(110, 70, 50, 40));

        fctKeyMr.setBackground(new Color(255, 204, 153));
        fctKeyMr.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyMr.setText("MR");
        fctKeyMr.setFocusable(false);
        fctKeyMr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyMrActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyMr, new AbsoluteConstraints(60, 70, 50, 40));

        fctKeyMc.setBackground(new Color(255, 204, 153));
        fctKeyMc.setFont(new Font("Consolas", Font.PLAIN, 11)); // NOI18N
        fctKeyMc.setText("MC");
        fctKeyMc.setFocusable(false);
        fctKeyMc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fctKeyMcActionPerformed(evt);
            }
        });
        calcPnl.add(fctKeyMc, new AbsoluteConstraints(10, 70, 50, 40));

        // The panel is placed at the frame's top-left with its preferred width and a height of
        // 320, which still holds the bottom key row ending at y 310.
        getContentPane().add(calcPnl, new AbsoluteConstraints(0, 0, -1, 320));

        calcMnu.setText("Calc");

        closeMnu.setText("Close");
        closeMnu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeMnuActionPerformed(evt);
            }
        });
        calcMnu.add(closeMnu);

        calcMnuBar.add(calcMnu);

        viewMnu.setText("View");

        // Standard is the only view, so its item is preselected and disabled, and it has no
        // listener.
        stdBtn.setSelected(true);
        stdBtn.setText("Standard");
        stdBtn.setEnabled(false);
        viewMnu.add(stdBtn);

        calcMnuBar.add(viewMnu);

        helpMnu.setText("?");

        aboutMnu.setText("About...");
        aboutMnu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                aboutMnuActionPerformed(evt);
            }
        });
        helpMnu.add(aboutMnu);

        calcMnuBar.add(helpMnu);

        setJMenuBar(calcMnuBar);

        // pack sizes the frame to its contents, but never below the 270x341 minimum set earlier.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Deletes the last character of the operand, but only while isNewOperand is true; right after
     * an operator or = the key does nothing.
     */
    private void fctKeyBSActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyBSActionPerformed
        if( isNewOperand) {
            StringBuilder ts = new StringBuilder();
            // A single character can't be shortened, so the path leads to "0". ts becomes "0", s
            // is set to "0", then appending s gives "00" and deleting one char leaves "0". For
            // example "5" gives "0" and "123" gives "12". Clearing isNewOperand here means the
            // next operator key does not use that 0 as an operand.
            if( s.length() == 1) {
                ts.append("0");
                s = ts.toString();
                isNewOperand = false;
            }
            ts.append(s);
            ts.deleteCharAt(ts.length()-1);
            s = ts.toString();
            System.out.println(s);
            calcEdt.setText(s);
        }
    }//GEN-LAST:event_fctKeyBSActionPerformed

    /**
     * Clears only the shown operand. Result and the pending operator stay, and because
     * isNewOperand is cleared, a following operator or = applies no arithmetic and shows the
     * result again.
     */
    private void fctKeyCEActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyCEActionPerformed
        s = "0";
        System.out.println(s);
        calcEdt.setText(s);
        isNewOperand = false;
    }//GEN-LAST:event_fctKeyCEActionPerformed

    /**
     * Resets the whole calculation but leaves memNum, so memory survives a full clear.
     */
    private void fctKeyCActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyCActionPerformed
        result = 0;
        s = "0";
        System.out.println(s);
        calcEdt.setText(s);
        operator = -1;
        isNewOperand = false;
    }//GEN-LAST:event_fctKeyCActionPerformed

    /**
     * Stores the shown value. isEndOfOperand makes the next digit start a new operand;
     * isNewOperand is left as it is, so a value stored right after an operator is still not an
     * operand.
     */
    private void fctKeyMsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyMsActionPerformed
        memNum = Double.parseDouble(s);
        isEndOfOperand = true;
    }//GEN-LAST:event_fctKeyMsActionPerformed

    /**
     * Double.toString always adds a fraction, so memory 3 shows "3.0". Setting isNewOperand makes
     * the next operator use this value, and isEndOfOperand makes the next digit replace it.
     */
    private void fctKeyMrActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyMrActionPerformed
        s = Double.toString(memNum);
        calcEdt.setText(s);
        isNewOperand = true;
        isEndOfOperand = true;
    }//GEN-LAST:event_fctKeyMrActionPerformed

    private void fctKeyMcActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyMcActionPerformed
        memNum = 0;
    }//GEN-LAST:event_fctKeyMcActionPerformed

    /**
     * Shows the displayed value minus memory as the pending operand, as MR does; result and memory
     * are unchanged. Shown 10 with memory 3 gives "7.0".
     */
    private void fctKeyMmActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyMmActionPerformed
        double tempResult = Double.parseDouble(s);
        tempResult -= memNum;
        // Unlike the square root, negate and inverse keys, this text is not passed through
        // formatDoubleStr, so it can be longer than 15 characters.
        s = Double.toString(tempResult);
        calcEdt.setText(s);
        isNewOperand = true;
        isEndOfOperand = true;
    }//GEN-LAST:event_fctKeyMmActionPerformed

    /**
     * Same as M- but adds: shown 10 with memory 3 gives "13.0"; memory itself is not changed.
     */
    private void fctKeyMpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyMpActionPerformed
        double tempResult = Double.parseDouble(s);
        tempResult += memNum;
        s = Double.toString(tempResult);
        calcEdt.setText(s);
        isNewOperand = true;
        isEndOfOperand = true;
    }//GEN-LAST:event_fctKeyMpActionPerformed

    /**
     * Each digit key passes its character to insertDigit, which decides whether it extends the
     * current operand or starts a new one.
     */
    private void key0ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key0ActionPerformed
        insertDigit('0');
    }//GEN-LAST:event_key0ActionPerformed

    private void key1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key1ActionPerformed
        insertDigit('1');
    }//GEN-LAST:event_key1ActionPerformed

    private void key2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key2ActionPerformed
        insertDigit('2');
    }//GEN-LAST:event_key2ActionPerformed

    private void key3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key3ActionPerformed
        insertDigit('3');
    }//GEN-LAST:event_key3ActionPerformed

    private void key4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key4ActionPerformed
        insertDigit('4');
    }//GEN-LAST:event_key4ActionPerformed

    private void key5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key5ActionPerformed
        insertDigit('5');
    }//GEN-LAST:event_key5ActionPerformed

    private void key6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key6ActionPerformed
        insertDigit('6');
    }//GEN-LAST:event_key6ActionPerformed

    private void key7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key7ActionPerformed
        insertDigit('7');
    }//GEN-LAST:event_key7ActionPerformed

    private void key8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key8ActionPerformed
        insertDigit('8');
    }//GEN-LAST:event_key8ActionPerformed

    private void key9ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_key9ActionPerformed
        insertDigit('9');
    }//GEN-LAST:event_key9ActionPerformed

    /**
     * Worked cases: right after + the key gives "0.", after MR showing "3.0" it gives "0." as
     * well, while typed "12" becomes "12." and a second press leaves "12." unchanged.
     */
    private void keyDotActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keyDotActionPerformed
        // a new operand replaces the shown value, so its separator does not count
        if( !isNewOperand || isEndOfOperand || (!s.contains(",") && !s.contains("."))) {
            // The key shows "," but inserts '.', the only separator Double.parseDouble accepts.
            // While an operand is being typed, a second separator is ignored. A separator that
            // starts an operand gets a leading 0, so the operand always parses.
            if( !isNewOperand || isEndOfOperand) insertDigit('0');
            insertDigit('.');
        }
    }//GEN-LAST:event_keyDotActionPerformed

    /**
     * NULL_OPERATION makes doOperation finish the pending operation and leave no operator pending,
     * so the next number typed starts a new chain.
     */
    private void fctKeyResActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyResActionPerformed
        doOperation( NULL_OPERATION );
    }//GEN-LAST:event_fctKeyResActionPerformed

    /**
     * Each operator key first completes any pending operation, then records its own code for the
     * next operand.
     */
    private void opKeyAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_opKeyAddActionPerformed
        doOperation( ADD );
    }//GEN-LAST:event_opKeyAddActionPerformed

    private void opKeySubActionPerformed(ActionEvent evt) {//GEN-FIRST:event_opKeySubActionPerformed
        doOperation( SUB );
    }//GEN-LAST:event_opKeySubActionPerformed

    private void opKeyMulActionPerformed(ActionEvent evt) {//GEN-FIRST:event_opKeyMulActionPerformed
        doOperation(MUL);
    }//GEN-LAST:event_opKeyMulActionPerformed

    private void opKeyDivActionPerformed(ActionEvent evt) {//GEN-FIRST:event_opKeyDivActionPerformed
        doOperation( DIV );
    }//GEN-LAST:event_opKeyDivActionPerformed

    /**
     * Shows the square root as the pending operand, as MR does; result is not changed here. A
     * negative value gives NaN, shown as "NaN".
     */
    private void fctKeySqrActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeySqrActionPerformed
        // Math.sqrt of a negative number returns NaN without throwing.
        double tempResult = Math.sqrt(Double.parseDouble(s));
        // Echoes the raw double to standard output, before shortening.
        System.out.println(tempResult);
        // Math.sqrt(2) prints as "1.4142135623730951", 18 chars, which formatDoubleStr shortens to
        // "1.4142135623731" because the 16th char '9' raises the last kept '0'.
        s = formatDoubleStr(Double.toString(tempResult), 15);
        System.out.println(s);
        calcEdt.setText(s);
        isNewOperand = true;
        isEndOfOperand = true;
    }//GEN-LAST:event_fctKeySqrActionPerformed

    /**
     * Shows the negated value as the pending operand, as MR does; negating "0" gives "-0.0".
     */
    private void fctKeyNegActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyNegActionPerformed
        double tempResult = - Double.parseDouble(s);
        System.out.println(tempResult);
        // Short values pass through unchanged, e.g. "12" gives "-12.0".
        s = formatDoubleStr(Double.toString(tempResult), 15);
        System.out.println(s);
        calcEdt.setText(s);
        isNewOperand = true;
        isEndOfOperand = true;
    }//GEN-LAST:event_fctKeyNegActionPerformed

    /**
     * Shows the inverse as the pending operand, as MR does. Double division by zero gives Infinity
     * rather than an exception, so "0" shows "Infinity".
     */
    private void fctKeyInvActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyInvActionPerformed
        // Worked case: "3" gives 0.3333333333333333, which is shortened to "0.3333333333333"; "0"
        // gives "Infinity", which is short enough to keep.
        double tempResult = 1/Double.parseDouble(s);
        System.out.println(tempResult);
        s = formatDoubleStr(Double.toString(tempResult), 15);
        System.out.println(s);
        calcEdt.setText(s);
        isNewOperand = true;
        isEndOfOperand = true;
    }//GEN-LAST:event_fctKeyInvActionPerformed

    /**
     * Takes a percentage of the running result, so 200 + 15 % shows "30.0" and a following = gives
     * 230.0. It works only while isNewOperand is true; it stays true, so the next operator uses
     * the percentage as the operand.
     */
    private void fctKeyPCActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fctKeyPCActionPerformed
        if( isNewOperand) {
            // Uses result as it stands, before the pending operator is applied; after C it is 0,
            // so % always shows "0.0".
            double tempResult = (result * Double.parseDouble(s) / 100.0);
            System.out.println(result);
            s = Double.toString(tempResult);
            System.out.println(s);
            calcEdt.setText(s);
            isEndOfOperand = true;
        }
    }//GEN-LAST:event_fctKeyPCActionPerformed

    /**
     * Ends the JVM at once, with the same effect as closing the window.
     */
    private void closeMnuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeMnuActionPerformed
        System.exit(0);
    }//GEN-LAST:event_closeMnuActionPerformed

    /**
     * A JDialog made with the no-argument constructor is modeless, so the calculator stays usable
     * while About is shown.
     */
    private void aboutMnuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutMnuActionPerformed
        aboutBox.setVisible(true);
    }//GEN-LAST:event_aboutMnuActionPerformed

    private void closeAboutBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeAboutBoxActionPerformed
        aboutBox.setVisible(false);
    }//GEN-LAST:event_closeAboutBoxActionPerformed

    private void calcEdtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_calcEdtActionPerformed

    }//GEN-LAST:event_calcEdtActionPerformed
    /**
     * Completes the pending operation and arms the next one. The shown operand is used only if
     * isNewOperand is true, so pressing + twice does no arithmetic the second time and just
     * replaces the operator. Trace: "12" then + sets result to 12 and shows "12.0"; "3" then =
     * adds it, giving result 15 and "15.0", with no operator pending.
     */
    private void doOperation( int newOperator) {
        // The flag is cleared once the operand is used, so the same shown value is never applied
        // twice.
        if( isNewOperand) {
            operand = Double.parseDouble(s);
            isNewOperand = false;
            switch( operator) {
                case NULL_OPERATION :
                    
                    break;
                case ADD:
                    result += operand;
                    break;
                case SUB:
                    result -= operand;
                    break;
                case MUL:
                    result *= operand;
                    break;
                case DIV:
                    result /= operand;
                    break;
                // Operator -1 means nothing is pending, after startup, C or =, so the operand
                // simply becomes the result.
                default:
                    result = operand;
                    break;
            }
        }
        // DIV by zero gives Infinity or NaN as a double rather than an exception, and both print
        // within 15 characters.
        s = Double.toString( result);
        s = formatDoubleStr(s, 15);
        calcEdt.setText(s);
        // Result is reparsed from the shortened text, so the running total keeps only the shown
        // precision: 1 / 3 = stores 0.3333333333333, not the full double.
        result = Double.parseDouble(s);
        // The = key's code is never stored; -1 is stored instead, so the next operand starts a
        // fresh chain through the default case.
        if( newOperator != NULL_OPERATION) {
            operator = newOperator;
        }
        else {
            operator = -1;
        }
    }
    /**
     * Appends one character to the shown operand, or starts a new operand with it. Trace: "12"
     * while typing becomes "123"; after an operator, = or MR the same key gives "3".
     */
    private void insertDigit(char c) {
        StringBuilder sb = new StringBuilder();
        if( !isNewOperand || isEndOfOperand) {//cancella l'operando precedete solo all'inizio di un nuovo operando
        }
        else {
            // The cap counts every character, sign and separator included, so once
            // "123456789012345" is shown, further digits are ignored.
            if( s.length() >= 15) return; //limita le cifre visualizzate a 15
            sb.append(s);
        }
        sb.append(c);
        s = new String(sb);
        calcEdt.setText(s);
        // The display now holds an operand in progress: the next operator will use it, and later
        // digits extend it.
        isNewOperand = true;
        isEndOfOperand = false;
    }
    /**
     * Shortens a Double.toString result to mLen characters, keeping any exponent whole and cutting
     * the mantissa to fit. A string that is already short enough, such as "15.0", "NaN" or
     * "Infinity", is returned as it is.
     */
    private String formatDoubleStr(String s, int mLen) {
        int exp_len = 0;
        StringBuilder ts = new StringBuilder();
        String exp_str;
        String dbl_str;
        if( s.length() <= mLen) return s;
        int eIndex = s.indexOf("E");
        // For input "1.2345678901234567E20", exp_str is "E20", so 3 of the 15 characters are kept
        // for the exponent.
        if(eIndex >=0) {
             exp_str = s.substring(eIndex);
             dbl_str = s.substring(0, eIndex);
             exp_len = exp_str.length();
        }
        else {
             dbl_str = s;
             exp_str = null;
        }
        // The exponent's length is subtracted, so that case keeps "1.2345678901" and returns
        // "1.2345678901E20", exactly 15 characters.
        ts.append(dbl_str.substring(0, mLen - exp_len));
        // The bound check guards charAt when the mantissa is not longer than what is kept.
        // Example: "0.6666666666666666" keeps "0.6666666666666", sees a '6' next and raises the
        // last digit, giving "0.6666666666667"; for "0.3333333333333333" the next char is '3', so
        // nothing changes.
        if( mLen - exp_len < dbl_str.length() && 
        dbl_str.charAt(mLen - exp_len) >= '5') {//arrotonda per the od eccesso
            char c = ts.charAt(mLen - exp_len - 1);
            if( c < '9') {
                c++;
                ts.setCharAt(mLen - exp_len - 1, c);
            }
        }
        if( exp_len >0) ts.append(exp_str);
        return ts.toString();
    }
    // Declaration of variables
    private String s = "0";
    /**
     * The running total. After each doOperation it equals the value shown.
     */
    private double result = 0.0;
    /**
     * Code of the operator waiting for the next operand, 1 to 4, or -1 when none is pending.
     */
    private int operator = -1;
    /**
     * The last operand used by doOperation; it is read only inside that method.
     */
    private double operand = 0.0;
    /**
     * True while the shown value has not yet been used by doOperation. It lets backspace, % and
     * the operator keys act on it.
     */
    private boolean isNewOperand = false;
    /**
     * True when the shown value is complete, after MS, MR, M+, M-, % and the unary keys, so the
     * next digit or separator replaces it instead of extending it.
     */
    private boolean isEndOfOperand = false;
    /**
     * The memory register; MC sets it to 0, and the C key does not touch it.
     */
    private double memNum = 0.0;
    /**
     * Passed only by the = key. doOperation stores -1 in its place, so it is never held in
     * operator.
     */
    private final static int NULL_OPERATION=0;
    /**
     * Codes stored in operator and matched by the switch in doOperation.
     */
    private final static int ADD=1;
    private final static int SUB=2;
    private final static int MUL=3;
    private final static int DIV=4;

    // Variables declaration//GEN-BEGIN:variables
    private JDialog aboutBox;
    private JMenuItem aboutMnu;
    /**
     * The display; its text is kept equal to s by every handler that changes s.
     */
    private JTextField calcEdt;
    private JMenuBar calcMnuBar;
    private JPanel calcPnl;
    private JMenu calcMnu;
    private JButton closeAboutBox;
    private JMenuItem closeMnu;
    private JButton fctKeyCE;
    private JButton fctKeyBS;
    private JButton fctKeyC;
    private JButton fctKeyInv;
    private JButton fctKeyMc;
    private JButton fctKeyMm;
    private JButton fctKeyMp;
    private JButton fctKeyMr;
    private JButton fctKeyMs;
    private JButton fctKeyNeg;
    private JButton fctKeyPC;
    private JButton fctKeyRes;
    private JButton fctKeySqr;
    private JMenu helpMnu;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JButton keyDot;
    private JButton key0;
    private JButton key1;
    private JButton key2;
    private JButton key3;
    private JButton key4;
    private JButton key5;
    private JButton key6;
    private JButton key7;
    private JButton key8;
    private JButton key9;
    private JButton opKeyAdd;
    private JButton opKeyDiv;
    private JButton opKeyMul;
    private JButton opKeySub;
    private JRadioButtonMenuItem stdBtn;
    private JMenu viewMnu;
    // End of variables declaration//GEN-END:variables
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Nimbus is used if it is installed; otherwise the default look and feel stays.
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // A failure to set the look and feel is logged and startup goes on with the default.
            Logger.getLogger(CalcView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(CalcView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(CalcView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(CalcView.class.getName()).log(Level.SEVERE, null, ex);
        }
        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new CalcView().setVisible(true);
            }
        });
    }
}
