/*
 * Graph node for one company, wrapping a SubCompanyVO and a flag that tells a sub company from the
 * home company. The static block registers two generated icons and the ownership attachment type
 * once, when the class loads. init then picks the icon by the flag, adds the attachment only to
 * sub companies, and builds the label from the ID and the name.
 */
package bb.app.mcom;

import bb.gui.IconStore;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;

import calralia.Node;
import calralia.TUIManager;
import calralia.CalraLiaUtil;

public class TopoNode extends Node
{
    private static final String IMAGE_COMPANY_ROOT = "bb2.multicom.CompanyNode.HomeCompany";
    private static final String IMAGE_COMPANY_SISTER = "bb2.multicom.CompanyNode.SisterCompany";

    private static final String OWNERSHIP_ATTACHMENT = "bb2.multicom.CompanyNode.ownership_percent_attachment";

    private static final Image COMPANY_NODE_PHANTOM = IconStore.COMPANY_NODE_ICON;

    private static final int SIZE = 50;

    /**
     * Runs once at class load, before any node exists, so the keys used by setImage and
     * addAttachment are registered.
     */
    static
    {
        // Use our icon instead of CalraLia's default one
        CalraLiaUtil.registerImageIcon(IMAGE_COMPANY_ROOT,
                new ImageIcon(ImageFactory.createGlassRectangleImage(
                        COMPANY_NODE_PHANTOM, SIZE, Color.cyan.darker())));

        CalraLiaUtil.registerImageIcon(IMAGE_COMPANY_SISTER,
                new ImageIcon(ImageFactory.createGlassBallImage(
                        COMPANY_NODE_PHANTOM, SIZE, Color.magenta.darker())));

        TUIManager.registerAttachment(OWNERSHIP_ATTACHMENT, OwnershipAttachment.class);
    }

    private boolean subCompany = false;
    private SubCompanyVO vo = null;

    public TopoNode(SubCompanyVO vo, boolean subCompany)
    {
        // The VO's ID is passed to the superclass as the node's identity.
        super(vo.getID());

        this.vo = vo;
        this.subCompany = subCompany;
        init();
    }

    private void init()
    {
        if (subCompany)
        {
            setImage(IMAGE_COMPANY_SISTER);
            addAttachment(OWNERSHIP_ATTACHMENT);
        }
        else
        {
            setImage(IMAGE_COMPANY_ROOT);
        }

        // Use gray label
        putLabelColor(Color.gray);

        // Turn off border as we will use an icon
        putBorderVisible(false);

        String name = vo.getID();
        // A blank name leaves only the ID: ID "C1" with name "  " gives "C1", and name "North"
        // gives "C1, North".
        if (vo.getName() != null && vo.getName().trim().length() > 0)
        {
            name += (", " + vo.getName());
        }
        setName(name);

        // The tooltip shows the VO's comments text.
        setToolTipText(vo.getComments());
    }

    public boolean isSubCompany()
    {
        return subCompany;
    }

    public SubCompanyVO getVO()
    {
        return vo;
    }
}
