/*
 * Runnable that steps the fragment's shared progressValue and writes the same primary and
 * secondary values to both bars.
 */
package com.brarevan.heart_rate_monitor;

class ProgressUpdater implements Runnable {/*advances the animated progress bars one step*/
    final ProgressHolder holder;
    ProgressUpdater(ProgressHolder holder)
    {
        this.holder = holder;
    }
    public void run() {

        int secondary = 0;
        // Example: 50 shows 52 with secondary 50; 97 becomes 99, then the next run pins it at 100
        // with secondary 98. Values below 3 are held at 2 with no secondary.
        if(holder.fragment.progressValue > 97){
            holder.fragment.progressValue = 100;
            secondary = 98;
        }
        else if(holder.fragment.progressValue <3){
            holder.fragment.progressValue = 2;
            secondary = 0;
        }
        else{
            secondary = holder.fragment.progressValue;
            holder.fragment.progressValue = holder.fragment.progressValue+2;
        }
        holder.fragment.percentBar.setProgress(holder.fragment.progressValue);
        holder.fragment.percentBar.setSecondaryProgress(secondary);
        holder.fragment.fitnessBar.setProgress(holder.fragment.progressValue);
        holder.fragment.fitnessBar.setSecondaryProgress(secondary);
    }
}
