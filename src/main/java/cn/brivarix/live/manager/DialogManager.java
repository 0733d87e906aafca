/*
 * Creates dialogs through factories and caches one dialog per factory key in a shared HashMap.
 * Later show calls reuse the cached dialog until dismissDialog dismisses every cached dialog and
 * forgets them all. Callers reach the single instance through getInstance, and the show methods
 * and dismissDialog use the map without any locking.
 */
package cn.brivarix.live.manager;

import cn.brivarix.live.manager.dialog.base.IBaseDialog;
import cn.brivarix.live.manager.dialog.factory.inter.LoadDialogFactory;
import cn.brivarix.live.manager.dialog.factory.inter.UploadDialogFactory;
import cn.brivarix.live.manager.dialog.factory.inter.base.DialogFactory;
import cn.brivarix.live.manager.dialog.type.LoadDialog;
import cn.brivarix.live.manager.dialog.type.UploadDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DialogManager {

    /**
     * Lookups use the factory's equals and hashCode, so a different but equal factory gets the
     * cached dialog. The field is public, so outside code can change the map as well.
     */
    public HashMap<DialogFactory,IBaseDialog> map = new HashMap<>();

    public static DialogManager getInstance(){
        return DialogManagerHolder.getInstance3();
    }

    //单例模式
    private static class DialogManagerHolder{
        /**
         * Holder idiom: the JVM creates INSTANCE when DialogManagerHolder is first initialized on
         * the first getInstance call, and class initialization runs once, so exactly one
         * DialogManager exists.
         */
        private static final DialogManager INSTANCE = new DialogManager();

        static DialogManager getInstance3() {
            return INSTANCE;
        }
    }

    public void dismissDialog(){
        Iterator<Map.Entry<DialogFactory, IBaseDialog>> it = map.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<DialogFactory, IBaseDialog> iBaseDialogEntry = it.next();
            IBaseDialog value = iBaseDialogEntry.getValue();
            // Each cached non-null dialog is dismissed once. The map is then emptied, so the next
            // show call asks its factory for a new dialog instead of reusing a dismissed one.
            if(value!=null){
                value.dismiss();
                iBaseDialogEntry.setValue(null);
            }
        }
        map.clear();
    }

    /**
     * These two getters only delegate to the factory and cache nothing; the show methods below
     * store the result in map.
     */
    public UploadDialog getUploadDialog(UploadDialogFactory uploadDialogFactory){
        return uploadDialogFactory.createUploadDialog();
    }
    public LoadDialog getloadDialog(LoadDialogFactory uploadDialogFactory){
        return uploadDialogFactory.createLoadDialog();
    }


    /**
     * Lazy cache: the first call for a factory builds and stores the dialog, and later calls show
     * the same instance. For example, calling showLoadDialog(f) twice creates the dialog once and
     * shows it twice.
     */
    public void showLoadDialog(LoadDialogFactory loadDialogFactory){
        IBaseDialog iBaseDialog = map.get(loadDialogFactory);
        if(iBaseDialog==null){
            iBaseDialog = getloadDialog(loadDialogFactory);
            map.put(loadDialogFactory,iBaseDialog);
        }
        iBaseDialog.show();
    }

    public void showUploadDialog(UploadDialogFactory uploadDialogFactory){
        IBaseDialog iBaseDialog = map.get(uploadDialogFactory);
        if(iBaseDialog==null){
            iBaseDialog = getUploadDialog(uploadDialogFactory);
            map.put(uploadDialogFactory,iBaseDialog);
        }
        iBaseDialog.show();
    }

    private DialogManager(){}
}
