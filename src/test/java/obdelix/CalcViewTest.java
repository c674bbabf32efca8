/*
 * Tests the calculator window end to end through its Swing components rather than its internals.
 * Each check in show builds a fresh CalcView, so no display, pending operator or memory carries
 * over from one key sequence to the next. All component access goes through onEdt, which runs the
 * work on the event thread and blocks the test thread until it returns. find walks the component
 * tree, menus included, to locate a key or label by its text.
 */
package obdelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/**
 * Drives the real window on the event thread: keys are found by their text and pressed with
 * doClick(), and the display is read from its text field.
 */
class CalcViewTest {

    @Test
    void mainOpensTheCalculatorInNimbus() throws Exception {
        CalcView.main(new String[0]);
        // The lookup is queued on the event thread, so it runs after any work main has already
        // queued there; if no visible CalcView exists, orElseThrow fails the test.
        JFrame frame = onEdt(() -> (JFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof CalcView && f.isVisible()).findFirst().orElseThrow());
        try {
            assertEquals("obdelix", frame.getTitle());
            assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
            assertEquals("0", onEdt(() -> find(frame, JTextField.class, null).getText()));
        } finally {
            // Disposing in finally keeps a failed assertion from leaving the window open for later
            // tests.
            onEdt(() -> { frame.dispose(); return null; });
        }
    }

    @Test
    void digitsAndSeparatorBuildTheOperand() throws Exception {
        assertEquals("12.5", show("1 2 , 5"));
        assertEquals("12.53", show("1 2 , 5 , 3"));
        // Seventeen digits are pressed, but only fifteen are expected, so the last two presses
        // must be ignored.
        assertEquals("123456789012345", show("1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7"));
    }

    @Test
    void operatorKeysFoldThePendingOperator() throws Exception {
        assertEquals("5.0", show("2 + 3 ="));
        // The keys are evaluated left to right rather than by precedence: 7 - 2 gives 5, then 5 *
        // 3 gives 15.
        assertEquals("15.0", show("7 - 2 * 3 ="));
        assertEquals("0.6666666666667", show("2 / 3 ="));
        // A second operator key with no operand in between replaces the first, so this is 2 * 3.
        assertEquals("6.0", show("2 + * 3 ="));
        assertEquals("5.0", show("2 + 3 = 4 + 1 ="));
    }

    @Test
    void backspaceClearEntryAndClear() throws Exception {
        assertEquals("12", show("1 2 3 BS"));
        assertEquals("0", show("5 BS"));
        // CE drops only the 3, so 5 + 4 gives 9; C drops the 5 and the pending + as well.
        assertEquals("9.0", show("5 + 3 CE 4 ="));
        assertEquals("0.0", show("5 + 3 C ="));
    }

    @Test
    void functionKeysComputeInDouble() throws Exception {
        assertEquals("1.4142135623731", show("2 \u221a"));
        assertEquals("0.3333333333333", show("3 1/x"));
        assertEquals("-0.1", show("0 , 1 +/-"));
    }

    @Test
    void functionKeysShowThePendingOperand() throws Exception {
        assertEquals("2.0", show("5 + 3 +/- ="));
        assertEquals("8.0", show("5 + 9 \u221a ="));
        assertEquals("5.25", show("5 + 4 1/x ="));
        assertEquals("4.0", show("9 \u221a + 1 ="));
        assertEquals("-4.0", show("2 + 3 = +/- + 1 ="));
        // Percent turns 10 into 10% of the first operand 200, which is 20; the next test's = then
        // adds it to 200, giving 220.
        assertEquals("20.0", show("2 0 0 + 1 0 %"));
        assertEquals("220.0", show("2 0 0 + 1 0 % ="));
    }

    @Test
    void functionKeysShowErrorValues() throws Exception {
        assertEquals("Infinity", show("0 1/x"));
        assertEquals("NaN", show("4 +/- \u221a"));
    }

    @Test
    void memoryKeysKeepMemoryAndShowThePendingOperand() throws Exception {
        assertEquals("13.0", show("3 MS 1 0 M+"));
        assertEquals("7.0", show("3 MS 1 0 M-"));
        assertEquals("3.0", show("3 MS 1 0 M+ M- MR"));
        assertEquals("18.0", show("3 MS 5 + 1 0 M+ ="));
        assertEquals("12.0", show("3 MS 5 + 1 0 M- ="));
        // 2 + 3 = leaves 5, M+ adds the stored 3 to show 8, and + 1 = gives 9.
        assertEquals("9.0", show("3 MS 2 + 3 = M+ + 1 ="));
        assertEquals("0.0", show("3 MS MC MR"));
    }

    @Test
    void aboutDialogOpensAndClosesAndStandardViewIsFixed() throws Exception {
        CalcView calc = onEdt(CalcView::new);
        try {
            // Searching from the root pane includes the menu bar, so menu items such as About...
            // and Standard can be found.
            onEdt(() -> { find(calc.getRootPane(), AbstractButton.class, "About...").doClick(); return null; });
            JDialog about = onEdt(() -> (JDialog) Arrays.stream(Window.getWindows())
                    .filter(w -> w instanceof JDialog && w.isVisible()).findFirst().orElseThrow());
            assertNotNull(onEdt(() -> find(about, JLabel.class, "obdelix 1.0")));
            onEdt(() -> { find(about, AbstractButton.class, "Close").doClick(); return null; });
            assertFalse(onEdt(about::isVisible));

            AbstractButton standard = onEdt(() -> find(calc.getRootPane(), AbstractButton.class, "Standard"));
            assertTrue(standard.isSelected());
            assertFalse(standard.isEnabled());
        } finally {
            onEdt(() -> { calc.dispose(); return null; });
        }
    }

    /** Presses the keys, separated by spaces, on a new calculator and returns its display. */
    private static String show(String keys) throws Exception {
        return onEdt(() -> {
            CalcView calc = new CalcView();
            for (String key : keys.split(" ")) {
                // Searching only the content pane keeps menu items out of the match. An unknown
                // key makes find return null, and the resulting exception reaches the test through
                // task.get.
                find(calc.getContentPane(), AbstractButton.class, key).doClick();
            }
            String shown = find(calc.getContentPane(), JTextField.class, null).getText();
            calc.dispose();
            return shown;
        });
    }

    /** The first component of the type under root, menus included, with the text (any if null). */
    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        // A JMenu keeps its items in a popup menu rather than as child components, so
        // getMenuComponents is needed to reach them.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component child : children) {
            // Only buttons and labels supply text; any other type can match only when text is
            // null.
            String shown = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            // The search is depth-first, and a parent is checked before its children, so the first
            // match in that order wins.
            if (type.isInstance(child) && (text == null || text.equals(shown))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeLater(task);
        // get blocks until the task has run and rethrows its failure wrapped in an
        // ExecutionException. Calling onEdt from the event thread itself would block forever, so
        // every caller here runs on the test thread.
        return task.get();
    }
}
