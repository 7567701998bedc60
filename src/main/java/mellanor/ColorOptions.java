package mellanor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.Timer;
import javax.swing.border.SoftBevelBorder;

/**
 * Modal, undecorated event colour picker. Callers read applied and selectedKey after it hides;
 * selectedKey is a background hex, a key of CalendarService.colorNames.
 */
public final class ColorOptions extends JDialog {
    boolean applied;
    String selectedKey;
    /**
     * The swatch grid; FocusPanelListener gives it the focus once the dialog shows.
     */
    JPanel focusPanel;

    private JPanel panel;
    private JLabel headingLabel;
    private JButton cancelButton;

    public ColorOptions(Frame owner, boolean modal) {
        // Always modal, so setVisible(true) blocks the caller until a swatch or Cancel hides it.
        super(owner, true);
        panel = new JPanel();
        headingLabel = new JLabel();
        focusPanel = new JPanel(new GridLayout(0, 6, 4, 4));
        cancelButton = new JButton();

        // 1 is HIDE_ON_CLOSE; the dialog is built once and shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);

        panel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        headingLabel.setFont(headingLabel.getFont().deriveFont(headingLabel.getFont().getSize() + 5f));
        // Any locale other than en_us gets the Colour spelling, as in the events window.
        headingLabel.setText(Locale.getDefault().toString().toLowerCase().equals("en_us") ? "Set Event Color" : "Set Event Colour");

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new HideDialogListener(this));

        GroupLayout panelLayout = new GroupLayout(panel);
        panel.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(headingLabel)
                                        .addComponent(focusPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, panelLayout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(cancelButton)))
                                .addContainerGap())
        );
        panelLayout.setVerticalGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(panelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(headingLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(focusPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(cancelButton)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * On every show: clears applied, rebuilds the swatches from the colours loaded now (they may
     * load after the dialog is built) and moves the focus to the grid once the dialog is up.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            applied = false;
            focusPanel.removeAll();
            for (String key : CalendarService.colorNames.keySet()) {
                JButton swatch = new JButton();
                swatch.setBackground(Color.decode(key));
                swatch.setPreferredSize(new Dimension(32, 32));
                swatch.addActionListener(new ColorSwatchListener(this, key));
                focusPanel.add(swatch);
            }
            pack();
            Timer focusTimer = new Timer(100, new FocusPanelListener(this));
            focusTimer.setRepeats(false);
            focusTimer.start();
        }
        super.setVisible(visible);
    }
}
