package ar.com.rr.game.hephaistos.input;

import ar.com.rr.game.hephaistos.input.filter.KeyInputFilter;
import ar.com.rr.game.hephaistos.input.filter.TouchInputFilter;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Administra los eventos de entradas provenientes de los sensores fisicos
 * del dispositivo.
 */
public class InputManager
{
    /**
     * Both the pool size and the queue capacity.
     */
    public static final int INPUT_QUEUE_SIZE = 60;

    private static InputManager instance = new InputManager();
    
    private boolean keyEventsEnabled;
    private boolean touchEventsEnabled;
    private boolean trackBallEventsEnabled;
    
    private KeyInputFilter keyFilter;
    private TouchInputFilter touchFilter;
    private TouchInputFilter trackBallFilter;

    private EventProcessor eventProcessor = new DefaultEventProcessor();
    
    // mutex for synchronized methods
    private Object mutex = new Object();
    
    /* objetos reusables para evitar el recolector de basura */
    ConcurrentLinkedQueue< InputEvent > inputPool  = new ConcurrentLinkedQueue< InputEvent >();

    /* collecta todos los movimientos ocurridos en la entrada */
    ArrayBlockingQueue< InputEvent > inputQueue  ;

    /**
     * Pre-allocates every event once. Each event holds the pool so it can return itself after use.
     */
    private InputManager(){
        int i = 0;
        while( i < INPUT_QUEUE_SIZE ){
            this.inputPool.add( new InputEvent(this.inputPool) );
            i++;
        }
        
        this.inputQueue  = new ArrayBlockingQueue< InputEvent >( INPUT_QUEUE_SIZE );
    }

    /**
     * Queued events are handed back to the pool without being processed.
     */
    public void stop(){
        setKeyEventsEnabled(false);
        setTouchEventsEnabled(false);
        setTrackBallEventsEnabled(false);
        
        ArrayBlockingQueue< InputEvent > queue = 
            this.inputQueue ;

        // The isEmpty check comes first, so take is only reached when an element is present.
        while( !queue.isEmpty() ){
            try {
                InputEvent event = queue.take();
                event.returnToPool();
            }
            catch (InterruptedException e) {
                // no hacemos nada
            }
        }
    }
    
    /**
     * Devuelve un objeto para soportar un evento de entrada.
     * Permite al motor reutilizar los eventos y no recargar el recolector de basura.
     */
    public InputEvent takeInputEvent(){
        // Takes the head out of the pool, or returns null when the pool is empty.
        return this.inputPool.poll();
    }
    
    /**
     * Agrega un input event dentro de la cola, para ser procesado.
     */
    public void feedInput( InputEvent event ){
        // The mutex keeps feeding and draining from running at the same time.
        synchronized (this.mutex) {
            try {
                this.inputQueue.put( event );
            }
            catch (InterruptedException e) {
                // no hacemos nada
            }
        }
    }
    
    /**
     * Procesa eventos de entradas.
     * 
     * Los eventos son reutilizables. Cada vez que son procesados se vuelven a agregar en el
     * pool de events.
     */
    public void processInput(){
        // Drains everything queued at this point. Each event returns to the pool right after
        // processing, so a processor must copy what it needs and keep no reference.
        synchronized (this.mutex) {
            
            ArrayBlockingQueue< InputEvent > queue = 
                this.inputQueue;
    
            while( !queue.isEmpty() ){
                try {
                    InputEvent event = queue.take();
                    // here we don't care about previous state, we report mouse down, mouse drag
                    // and up, so there is only one state per command
                    this.processEvent( event );
                    // After a event is processed, return to the pool
                    event.returnToPool();
                }
                catch (InterruptedException e) {
                    // no hacemos nada
                }
            }
        }
    }
    
    /**
     * Procesa un evento de entrada. 
     */
    private void processEvent( InputEvent event ) {
        this.eventProcessor.processEvent(event);
    }

    public void pause() {
        this.eventProcessor.pause();
    }
    
    public void resume() {
        this.eventProcessor.resume();
    }
    
    public boolean isKeyEventsEnabled()
    {
        return this.keyEventsEnabled;
    }

    public void setKeyEventsEnabled( boolean keyEventsEnabled )
    {
        this.keyEventsEnabled = keyEventsEnabled;
    }

    public boolean isTouchEventsEnabled()
    {
        return this.touchEventsEnabled;
    }

    public void setTouchEventsEnabled( boolean touchEventsEnabled )
    {
        this.touchEventsEnabled = touchEventsEnabled;
    }

    public boolean isTrackBallEventsEnabled()
    {
        return this.trackBallEventsEnabled;
    }

    public void setTrackBallEventsEnabled( boolean trackBallEventsEnabled )
    {
        this.trackBallEventsEnabled = trackBallEventsEnabled;
    }

    public EventProcessor getEventProcessor()
    {
        return this.eventProcessor;
    }

    /**
     * Replacing the processor does not carry over its paused state.
     */
    public void setEventProcessor( EventProcessor eventProcessor )
    {
        this.eventProcessor = eventProcessor;
    }
    
    public static InputManager getInstance()
    {
        return instance;
    }

    public KeyInputFilter getKeyFilter()
    {
        return this.keyFilter;
    }

    public void setKeyFilter( KeyInputFilter keyFilter )
    {
        this.keyFilter = keyFilter;
    }

    public TouchInputFilter getTouchFilter()
    {
        return this.touchFilter;
    }

    public void setTouchFilter( TouchInputFilter touchFilter )
    {
        this.touchFilter = touchFilter;
    }

    public TouchInputFilter getTrackBallFilter()
    {
        return this.trackBallFilter;
    }

    public void setTrackBallFilter( TouchInputFilter trackBallFilter )
    {
        this.trackBallFilter = trackBallFilter;
    }

}
