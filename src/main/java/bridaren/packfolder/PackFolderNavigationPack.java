package bridaren.packfolder;

import bridaren.mixin.PackScreenRefreshInvoker;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3281;
import net.minecraft.class_5352;
import net.minecraft.class_5369;
import net.minecraft.class_5375;

/**
 * Non-installable list rows for parent and subfolder navigation in the resource pack screen.
 */
public final class PackFolderNavigationPack implements class_5369.class_5371 {
    public static final class_2960 ICON = class_2960.method_43902("bridaren", "textures/gui/pack_folder_icon.png");

    private final String name;
    private final class_2561 displayName;
    private final class_2561 description;
    private final Runnable onOpen;

    private PackFolderNavigationPack(String name, class_2561 displayName, class_2561 description, Runnable onOpen) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.onOpen = onOpen;
    }

    public static PackFolderNavigationPack parentRow(class_5375 screen) {
        return new PackFolderNavigationPack(
                "\u0000crittpvp:packfolder:..",
                class_2561.method_43470("\u2191 .."),
                class_2561.method_43470("Go to parent folder"),
                () -> {
                    PackFolderBrowseState.goUp();
                    ((PackScreenRefreshInvoker) screen).bridaren$invokePackRefresh();
                }
        );
    }

    public static PackFolderNavigationPack subfolder(String segment, class_5375 screen) {
        return new PackFolderNavigationPack(
                "\u0000crittpvp:packfolder:" + segment,
                class_2561.method_43470(segment),
                class_2561.method_43470("Open folder"),
                () -> {
                    PackFolderBrowseState.enterChild(segment);
                    ((PackScreenRefreshInvoker) screen).bridaren$invokePackRefresh();
                }
        );
    }

    public void open() {
        this.onOpen.run();
    }

    @Override
    public class_2960 method_30286() {
        return ICON;
    }

    @Override
    public class_3281 method_29648() {
        return class_3281.field_14224;
    }

    @Override
    public String method_48276() {
        return this.name;
    }

    @Override
    public class_2561 method_29650() {
        return this.displayName;
    }

    @Override
    public class_2561 method_29651() {
        return this.description;
    }

    @Override
    public class_5352 method_29652() {
        return class_5352.field_25347;
    }

    @Override
    public boolean method_29654() {
        return false;
    }

    @Override
    public boolean method_29655() {
        return false;
    }

    @Override
    public void method_29656() {
    }

    @Override
    public void method_29657() {
    }

    @Override
    public void method_29658() {
    }

    @Override
    public void method_29659() {
    }

    @Override
    public boolean method_29660() {
        return false;
    }

    @Override
    public boolean method_29661() {
        return false;
    }

    @Override
    public boolean method_29662() {
        return false;
    }

    @Override
    public boolean method_29663() {
        return false;
    }

    @Override
    public boolean method_29664() {
        return false;
    }
}
