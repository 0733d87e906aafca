package lib.evvovo.common.danmubase;

/**
 * What a DanMuChannel asks of its owner: a tap on a shown entry, and the next queued entry once a
 * lane has freed a view.
 */
public interface DanMuAction {

    void onClick(DanMuEntity entity);

    void pollDanMu();
}
