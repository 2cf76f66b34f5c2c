/*
 * Int stack whose backing array matches the element count once non-empty; each push after the
 * first copies into an array one longer, each pop into one shorter. Popping or peeking when empty
 * yields -1.
 */
package ui.text;

class IntStack {
    int[] items = new int[1];
    int size;

    public IntStack() {
    }

    public void push(int item) {
        size++;
        // Reuses the single starting slot, which also survives a pop to empty, so no copy is
        // needed.
        if (size == 1) {
            this.items[0] = item;
            return;
        }

        int[] newItems = new int[items.length + 1];
        int i = 0;
        while (i < items.length) {
            newItems[i] = items[i];
            i++;
        }

        newItems[i] = item;
        items = newItems;
    }

    public int pop() {
        int item;
        size--;
        if (size < 0) {
            size = 0;
            return -1;
        }

        // When the last item is removed, items keeps its old slot rather than emptying the array.
        if (size == 0) {
            item = items[0];
        } else {
            int[] newItems = new int[items.length - 1];
            int i = 0;
            while (i < newItems.length) {
                newItems[i] = items[i];
                i++;
            }

            // i now equals the shortened length, so items[i] is the old top: [5,9] pops 9, leaving
            // [5].
            item = items[i];
            items = newItems;
        }

        return item;
    }

    public int peek() {
        if (size > 0) {
            return items[items.length - 1];
        }
        return -1;
    }

    public int[] getItems() {
        return items;
    }

    public boolean isEmpty() {
        if (size <= 0) {
            return true;
        }
        return false;
    }

    public int getSize() {
        return size;
    }
}
